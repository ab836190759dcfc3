/*
 * Handles a tap in the bank list. It marks the tapped entry as the single checked one, shows its
 * "bt" text on bankToggle, collapses the list and sets payMode. The last entry switches to
 * new-card mode 2 and opens the card form. Any other entry selects that saved card by its "id"
 * with mode 1.
 */
package com.jm.jm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

class BuyItemClickListener implements AdapterView.OnItemClickListener {
    final BuyActivity activity;

    BuyItemClickListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = activity.bankCards.getJSONObject(position);
        // Tapping the entry that is already checked changes nothing, and the list stays open.
        if (activity.checkedBankItem == item) {
            return;
        } else if (activity.checkedBankItem != null) {
            activity.checkedBankItem.put("checked", false);
        }
        item.put("checked", !item.getBooleanValue("checked"));
        activity.checkedBankItem = item;

        activity.bankToggle.setText(item.getString("bt"));
        activity.bankAdapter.notifyDataSetChanged();
        activity.bankList.setVisibility(View.GONE);

        // The last entry stands for paying with a new card
        if (position == activity.bankCards.size() - 1) {
            activity.payMode = 2;
            activity.bankInfoLayout.setVisibility(View.VISIBLE);
            // The identity fields are hidden whenever a default name was loaded, and shown
            // otherwise.
            if (activity.defaultName != null && activity.defaultName.length() != 0) {
                activity.idInfoLayout.setVisibility(View.GONE);
            } else {
                activity.idInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.payMode = 1;
            activity.bankCardId = item.getIntValue("id");
            activity.bankInfoLayout.setVisibility(View.GONE);
        }
    }
}
