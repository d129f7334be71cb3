/*
 * Declares a package-private class with no fields and only an empty constructor.
 */
package com.zentenia.uzuoonor.adapter;

class EmptyMarker {

	EmptyMarker() {

	}

}
