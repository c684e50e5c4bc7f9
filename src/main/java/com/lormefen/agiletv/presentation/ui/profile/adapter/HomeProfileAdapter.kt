/*
 * Shows a list of SettingAction rows, each inflated from ItemHomeProfileBinding and filled through
 * data binding with its SettingAction and the optional shared listener. addDataSet replaces the
 * whole list and then signals a change over the new positions. The attached RecyclerView is held
 * only between attach and detach.
 */
package com.lormefen.agiletv.presentation.ui.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.databinding.ItemHomeProfileBinding
import com.lormefen.agiletv.presentation.common.SettingsItemListener
import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction
import com.lormefen.agiletv.utils.secureNotifyItemRangeChanged

class HomeProfileAdapter(
    private val listener: SettingsItemListener? = null,
    private val items: MutableList<SettingAction> = mutableListOf()
) : RecyclerView.Adapter<HomeProfileAdapter.HomeProfileViewHolder>() {

    private var recyclerView: RecyclerView? = null


    /**
     * Clears the old rows and adds all new ones, then calls secureNotifyItemRangeChanged from
     * position 0 over the new count: three old rows replaced by two give the range 0..2. It always
     * returns true.
     */
    fun addDataSet(items: List<SettingAction>): Boolean {
        if (this.items.isNotEmpty()) this.items.clear()
        this.items.addAll(items)
        secureNotifyItemRangeChanged(0, itemCount)
        return true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: HomeProfileViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeProfileViewHolder {
        val binding = ItemHomeProfileBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return HomeProfileViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    class HomeProfileViewHolder(
        private val binding: ItemHomeProfileBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SettingAction, listener: SettingsItemListener?) {
            binding.apply {
                // Every bound row root gets this same constant tag.
                root.tag = "home_profile_tag"
                settingAction = item
                this.listener = listener
            }
        }

    }
}
