/*
 * Single-method callback carrying the adapter position of a tapped item.
 */
package com.mivorio.dev660614.app725982;

/** Told of a tap on the item at an adapter position. */
public interface ItemClickListener {
    void onItemClick(int position);
}
