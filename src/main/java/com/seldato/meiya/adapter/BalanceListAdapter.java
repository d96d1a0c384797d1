/*
 * Binds balance entries to rows of one layout that holds two alternative panels: a treatment-card
 * panel for entries of category type medication, and a membership panel for all other types. Each
 * row caches its views in a ViewHolder stored as the view tag. A category header shows only where
 * the type changes from the previous entry, so the list should be grouped by type. The visible
 * panel's use button reports the row position through the listener given to setOnUseListener.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.BalanceInfo;

import java.util.List;

/**
 * 余额列表适配器
 */


public class BalanceListAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getView read it on each call.
     */
    private List<BalanceInfo> balanceList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Read at click time, so a listener set after rows are bound still gets clicks; while it is
     * null, clicks do nothing.
     */
    private OnUseListener onUseListener;

    public BalanceListAdapter(Context mContext,List<BalanceInfo> balanceList) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        this.balanceList=balanceList;
    }

    @Override
    public int getCount() {
        return balanceList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the views of both panels because a recycled row may switch panel on its next bind.
     */
    class ViewHolder{
        TextView categoryTv;
        RelativeLayout membershipRl;
        TextView membershipCardNameTv;
        TextView membershipCardBalanceTv;
        TextView topUse;
        RelativeLayout treatmentRl;
        TextView treatmentCategoryTv;
        TextView treatmentNameTv;
        TextView dateLabelTv;
        TextView dateTv;
        TextView buttomUse;
    }

    @Override
    public View getView(final int position, View converView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (converView==null){
            viewHolder=new ViewHolder();
            converView= inflater.inflate(R.layout.item_balance,parent,false);
            viewHolder.categoryTv= (TextView) converView.findViewById(R.id.tv_category_label);
            viewHolder.membershipRl= (RelativeLayout) converView.findViewById(R.id.rl_membership);
            viewHolder.membershipCardNameTv= (TextView) converView.findViewById(R.id.tv_membership_card);
            viewHolder.membershipCardBalanceTv= (TextView) converView.findViewById(R.id.tv_membership_balance);
            viewHolder.topUse= (TextView) converView.findViewById(R.id.topUse);
            viewHolder.treatmentRl= (RelativeLayout) converView.findViewById(R.id.rl_treatment);
            viewHolder.treatmentCategoryTv= (TextView) converView.findViewById(R.id.tv_treatment_card_label);
            viewHolder.treatmentNameTv= (TextView) converView.findViewById(R.id.tv_treatment_card_name);
            viewHolder.dateLabelTv= (TextView) converView.findViewById(R.id.tv_treatment_date_label);
            viewHolder.dateTv= (TextView) converView.findViewById(R.id.tv_treatment_date);
            viewHolder.buttomUse= (TextView) converView.findViewById(R.id.buttomUse);
            converView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) converView.getTag();
        }
        // The header shows at position 0 or where the type differs from the one before it, so
        // types [vip, vip, medication] give headers at 0 and 2. Past position 0 the category type
        // must be non-null, since equals is called on it.
        final BalanceInfo balanceInfo=balanceList.get(position);
        //设置分类标题显示
        if (position==0||!balanceInfo.getCategoryType().equals(balanceList.get(position-1).getCategoryType()))
            viewHolder.categoryTv.setVisibility(View.VISIBLE);
        else
            viewHolder.categoryTv.setVisibility(View.GONE);

        //设置标题显示
        if ("server".equals(balanceInfo.getCategoryType())){
            // Header labels: server is service, product is product, medication is treatment card,
            // bankcard is face-value card, setMeal is package and vip is membership card.
            viewHolder.categoryTv.setText("服务");
        }else if ("product".equals(balanceInfo.getCategoryType())){
            viewHolder.categoryTv.setText("产品");
        }else if ("medication".equals(balanceInfo.getCategoryType())){
            viewHolder.categoryTv.setText("疗程卡");
        }else if ("bankcard".equals(balanceInfo.getCategoryType())){
            viewHolder.categoryTv.setText("面额卡");
        }else if ("setMeal".equals(balanceInfo.getCategoryType())){
            viewHolder.categoryTv.setText("套餐");
        }else if ("vip".equals(balanceInfo.getCategoryType())){
            viewHolder.categoryTv.setText("会员卡");
        }

        //判断卡种类型，如果不是疗程卡，为会员卡。
        if ("medication".equals(balanceInfo.getCategoryType())){
            // Both panels' visibility is set on every bind because a recycled row may have shown
            // the other panel.
            viewHolder.membershipRl.setVisibility(View.GONE);
            viewHolder.treatmentRl.setVisibility(View.VISIBLE);
            //判断疗程卡种类
            if ("term".equals(balanceInfo.getCardType())){
                // A term card shows createTime under a validity label; partition and free cards
                // show getAmount under a remaining-total-count label and a remaining-count label.
                viewHolder.treatmentCategoryTv.setText("期限卡");
                viewHolder.dateLabelTv.setText("有效期：");
                viewHolder.dateTv.setText(balanceInfo.getCreateTime());
            }else if ("partition".equals(balanceInfo.getCardType())){
                viewHolder.treatmentCategoryTv.setText("细分卡");
                viewHolder.dateLabelTv.setText("剩余总次数：");
                viewHolder.dateTv.setText(balanceInfo.getAmount());
            }else if ("free".equals(balanceInfo.getCardType())){
                viewHolder.treatmentCategoryTv.setText("任选卡");
                viewHolder.dateLabelTv.setText("剩余次数：");
                viewHolder.dateTv.setText(balanceInfo.getAmount());
            }
            viewHolder.treatmentNameTv.setText(balanceInfo.getCategoryName());
            // A new listener replaces the old one on this reused button and captures this bind's
            // position.
            viewHolder.buttomUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUseListener!=null){
                        onUseListener.onUse(position);
                    }
                }
            });
        }else{
            // Other types show the category name, with getAmount as the balance.
            viewHolder.membershipRl.setVisibility(View.VISIBLE);
            viewHolder.treatmentRl.setVisibility(View.GONE);
            viewHolder.membershipCardNameTv.setText(balanceInfo.getCategoryName());
            viewHolder.membershipCardBalanceTv.setText(balanceInfo.getAmount());

            // Reports the position the same way as the treatment button, but for the membership
            // panel's button.
            viewHolder.topUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUseListener!=null)
                        onUseListener.onUse(position);
                }
            });
        }

        return converView;
    }

    /**
     * Keeps one callback; a later call replaces it.
     */
    public void setOnUseListener(OnUseListener onUseListener) {
        this.onUseListener = onUseListener;
    }

    /**
     * Gets the position of the row whose use button was tapped.
     */
    public interface OnUseListener{
        void onUse(int position);
    }
}
