/*
 * Wires the VIP goods row holder to six views of its row by id, including the parent layout whose
 * selected state marks the chosen item. Unbind nulls the same six fields. The constructor must
 * finish before the holder's fields are read.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class VipGoodsAdapter$GoodsHolder_ViewBinding implements Unbinder {
    private VipGoodsAdapter.GoodsHolder target;

    @UiThread
    public VipGoodsAdapter$GoodsHolder_ViewBinding(VipGoodsAdapter.GoodsHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is not in the row or the view there is not of the given
        // class. The quoted field name appears in the message.
        target.mGoodsParentLayout = Utils.findRequiredViewAsType(source, R.id.goods_parent_layout, "field 'mGoodsParentLayout'", LinearLayout.class);
        target.mGoodsTitleTxt = Utils.findRequiredViewAsType(source, R.id.goods_title_txt, "field 'mGoodsTitleTxt'", TextView.class);
        target.mGoodsOriginalPriceTxt = Utils.findRequiredViewAsType(source, R.id.goods_original_price_txt, "field 'mGoodsOriginalPriceTxt'", TextView.class);
        target.mGoodsUnitTxt = Utils.findRequiredViewAsType(source, R.id.goods_unit_txt, "field 'mGoodsUnitTxt'", TextView.class);
        target.mGoodsPriceTxt = Utils.findRequiredViewAsType(source, R.id.goods_price_txt, "field 'mGoodsPriceTxt'", TextView.class);
        target.mGoodsPriceDescTxt = Utils.findRequiredViewAsType(source, R.id.goods_price_desc_txt, "field 'mGoodsPriceDescTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipGoodsAdapter.GoodsHolder target = this.target;
        // Once target is nulled, any further unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mGoodsParentLayout = null;
        target.mGoodsTitleTxt = null;
        target.mGoodsOriginalPriceTxt = null;
        target.mGoodsUnitTxt = null;
        target.mGoodsPriceTxt = null;
        target.mGoodsPriceDescTxt = null;
    }
}
