/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.zentenia.uzuoonor.adapter;

class EmptyStub {
}
