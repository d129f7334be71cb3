/*
 * Caches the views of one worker row from item_find_fragment for NearbyWorkerAdapter.getView.
 * collectionButton is the text label, and collectionOrDeleteButton is the clickable view tagged
 * with the row position.
 */
package com.zentenia.uzuoonor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WorkerHolder {
    final NearbyWorkerAdapter adapter;

    TextView name;//employees
    ImageView verifiedIcon;
    ImageView scoreIcon;
    TextView regions;//regions
    TextView cases;//case number
    TextView crafts;//category
    TextView collectionButton;
    View reserveButton;//reserve the worker
    ImageView avatar;//worker avatar
    View collectionOrDeleteButton;//delete
    View bondView;

    WorkerHolder(NearbyWorkerAdapter adapter) {
        this.adapter = adapter;
    }
}
