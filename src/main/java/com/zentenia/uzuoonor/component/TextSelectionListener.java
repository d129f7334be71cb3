/*
 * Single-method callback that receives one selected string.
 */
package com.zentenia.uzuoonor.component;

public interface TextSelectionListener {
	public void onTextSelected(String selection);
}
