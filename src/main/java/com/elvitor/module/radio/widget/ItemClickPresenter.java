/*
 * Receives a tapped view together with the item bound to it.
 */
package com.elvitor.module.radio.widget;

import android.view.View;

public interface ItemClickPresenter<T> {
    void onItemClick(View view, T item);
}
