/*
 * Holds the views of one worker row for FindWorkerAdapter's recycling. The buttons and the bond
 * marker are typed as plain View, since only their tags, click listeners and visibility are used.
 */
package com.zentenia.uzuoonor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 需求大厅-》首页-》工人列表视图项ViewHolder，免费量房适配器。
 */

class FindWorkerViewHolder {
    final FindWorkerAdapter adapter;
    //名字相关信息
    TextView nameView;
    ImageView verifiedIcon;
    ImageView scoreIcon;
    //地区可工作

    TextView regionsView;
    //案例
    TextView casesView;
    //工种
    TextView craftsView;
    //按钮
    View reserveButton;
    View collectionButton;

    View bondView; //保证金
    //头像
    ImageView avatarView;

    FindWorkerViewHolder(FindWorkerAdapter adapter) {
        this.adapter = adapter;
    }
}
