/*
 * Holds the views of one construction-progress row, so ConstructionProcessAdapter can rebind a
 * recycled row from its tag without looking the views up again.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 工程进程信息ViewHolder
 * */

class ConstructionProcessViewHolder {
    final ConstructionProcessAdapter adapter;
    TextView nameView;
    TextView amountView;
    TextView statusView;
	TextView changeButton;
    TextView evaluationButton;
	ImageView newMessageView;
    ImageView image0View;
    ImageView image1View;
    ImageView image2View;
    LinearLayout imageLayout;

    ConstructionProcessViewHolder(ConstructionProcessAdapter adapter){
        this.adapter=adapter;
    }
}
