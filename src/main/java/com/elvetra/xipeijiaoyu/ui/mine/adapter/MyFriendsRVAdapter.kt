/*
 * Binds each friend to a row with their head picture and name. The picture is loaded through the
 * app's ImageLoader into the row's image view, and the name comes from uname.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.MyFriendsBean
import com.elvetra.xipeijiaoyu.util.ImageLoader

/** 我的好友列表适配器: head picture and name. */
class MyFriendsRVAdapter(dataList: ArrayList<MyFriendsBean.ResultBean.ListBean>) :
    BaseQuickAdapter<MyFriendsBean.ResultBean.ListBean, BaseViewHolder>(R.layout.my_friends_rv_item_layout, dataList) {

    /**
     * Rows are recycled, so the image must be loaded on every bind or a reused row would keep the
     * previous friend's picture.
     */
    override fun convert(helper: BaseViewHolder, item: MyFriendsBean.ResultBean.ListBean) {
        val imageFriendHead = helper.getView<AppCompatImageView>(R.id.imageFriendHead)
        ImageLoader.load(imageFriendHead, item.pic, imageFriendHead)
        helper.setText(R.id.textFriendName, item.uname)
    }
}
