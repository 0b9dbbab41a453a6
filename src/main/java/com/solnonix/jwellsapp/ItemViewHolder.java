/*
 * Holds one list row's document image and remove image, looked up by id once when the row view is
 * created so an adapter can reuse them.
 */
package com.solnonix.jwellsapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView docImage;
    public ImageView removeImage;

    public ItemViewHolder(View itemView) {
        super(itemView);
        docImage = itemView.findViewById(R.id.doc_image);
        removeImage = itemView.findViewById(R.id.remove_image);

    }

    public ImageView getDocImage(){
        return docImage;
    }
}
