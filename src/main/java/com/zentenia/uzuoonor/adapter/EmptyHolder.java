/*
 * An empty placeholder holder type with no fields or behavior.
 */
package com.zentenia.uzuoonor.adapter;

class EmptyHolder {}
