/*
 * Adds no members to AbsListView.OnScrollListener; implementers supply its two scroll callbacks.
 */
package com.evmevex.mindeye.android.adapter;

import android.widget.AbsListView;

public interface EvmevexOnAdapterScrollListener extends AbsListView.OnScrollListener{

}
