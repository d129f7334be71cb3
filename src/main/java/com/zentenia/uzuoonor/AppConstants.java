/*
 * Declares an empty final class that defines no members or constants.
 */
package com.zentenia.uzuoonor;

public final class AppConstants {
}
