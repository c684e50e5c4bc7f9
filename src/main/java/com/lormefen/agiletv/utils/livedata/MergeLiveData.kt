/*
 * Combines several LiveData sources into one value by passing the current values of every source
 * that has joined through onChanged on each emission.
 */
package com.lormefen.agiletv.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class MergeLiveData<T, X>(sources: Array<LiveData<X>>, private val onChanged: (list: List<X?>) -> T) :
    MediatorLiveData<T>() {

    private val _sources: ArrayList<LiveData<X>> = ArrayList()

    init {
        for (i in sources.indices) {
            sources.getOrNull(i)?.let {
                addSource(it) { x ->
                    // Sources join the merged list on their first emission
                    if (!_sources.contains(it)) _sources.add(it)
                    // The list follows the order in which sources first emitted, not the array
                    // order. For example, if source 2 emits before source 0, index 0 holds source
                    // 2's value.
                    value = onChanged.invoke(_sources.map { source -> source.value })
                }
            }
        }
    }

}
