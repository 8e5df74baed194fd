/*
 * Backs a list view of saved accounts, showing each username next to a delete icon. getView reuses
 * recycled rows through a CellHolder kept in the view tag. A tap on delete first passes the
 * position to the callback, then removes that entry from the list and refreshes, and calls empty()
 * once no accounts are left. The list passed in is changed in place, so any other holder of that
 * same list sees the removal.
 */
package com.lanrato.riversdk.gm99.login.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.login.model.UserInfo

class AccountListAdapter(
    var mContext: Context,
    var mAccountList: MutableList<UserInfo>?,
    var mCallback: AccountListCallback
) : BaseAdapter() {
    class CellHolder {
        lateinit var tvAccount: TextView
        lateinit var ivDelete: ImageView
    }

    override fun getCount(): Int {
        // A null list shows as zero rows.
        return mAccountList?.size ?: 0
    }

    override fun getItem(position: Int): UserInfo? {
        return mAccountList?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        var holder: CellHolder
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext,"a1_sdk_item_account_list"), null)
            holder = CellHolder()
            holder.tvAccount = view.findViewById<TextView>(ResourceUtils.getResourceId(mContext,"tvAccount"))
            holder.ivDelete = view.findViewById<ImageView>(ResourceUtils.getResourceId(mContext,"ivDelete"))
            view.tag = holder
        } else {
            view = convertView
            // Views handed back for reuse were built in the branch above, so their tag already
            // holds a CellHolder with both views looked up.
            holder = convertView.tag as CellHolder
        }
        mAccountList?.let { accountList ->
            holder.tvAccount.text = accountList[position].username
            // The listener captures this row's position when the row is bound, and
            // notifyDataSetChanged then rebinds the rows so that later taps get the shifted
            // positions.
            holder.ivDelete.setOnClickListener {
                mCallback.delete(position)

                accountList.removeAt(position)
                notifyDataSetChanged()
                if(accountList.isEmpty()) {
                    mCallback.empty()
                }
            }
        }
        return view
    }

    interface AccountListCallback {
        fun delete(position:Int)

        fun empty()
    }


}
