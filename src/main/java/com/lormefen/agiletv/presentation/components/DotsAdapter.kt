/*
 * A RecyclerView adapter that creates one blank item view per navigation row item. Only the size
 * of the list is used.
 */
package com.lormefen.agiletv.presentation.components

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.databinding.ItemInvisibleDotsBinding
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

class DotsAdapter(
  private val items: List<NavigationRowItem>
) : RecyclerView.Adapter<DotsAdapter.InvisibleDotsViewHolder>() {

  /**
   * Intentionally empty, since the holders carry no data and each item looks the same.
   */
  override fun onBindViewHolder(holder: InvisibleDotsViewHolder, position: Int) {
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvisibleDotsViewHolder {
    val binding = ItemInvisibleDotsBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
    return InvisibleDotsViewHolder(binding)
  }

  /**
   * The list is not copied, so the count follows whatever the caller's list holds when
   * RecyclerView queries it.
   */
  override fun getItemCount(): Int = items.size

  inner class InvisibleDotsViewHolder(binding: ItemInvisibleDotsBinding) : RecyclerView.ViewHolder(binding.root)
}
