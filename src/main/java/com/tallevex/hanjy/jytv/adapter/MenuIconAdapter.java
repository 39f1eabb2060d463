/*
 * Binds a list of drawable resource ids to tiles that each use item_menu_icon and show the id in
 * ivIcon. The list order is the tile order, so a clicked position maps straight to the id at that
 * place.
 */
package com.tallevex.hanjy.jytv.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tallevex.hanjy.jytv.R;

import java.util.List;

// The main menu's tiles: one icon image per item.
public class MenuIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public MenuIconAdapter(List<Integer> icons) {
        super(R.layout.item_menu_icon, icons);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer icon) {
        holder.setImageResource(R.id.ivIcon, icon);
    }
}
