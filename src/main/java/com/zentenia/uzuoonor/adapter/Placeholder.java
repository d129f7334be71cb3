/*
 * Declares an empty package-private class that has no members.
 */
package com.zentenia.uzuoonor.adapter;

class Placeholder {
}
