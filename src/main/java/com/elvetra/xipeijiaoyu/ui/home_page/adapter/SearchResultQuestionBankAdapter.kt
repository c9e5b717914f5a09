/*
 * Binds one question-bank search result into the test case item layout. It loads the logo from the
 * item's image URL and fills the subject label with a colour picked by subject name. It also
 * builds a two-colour progress line and sets the title and keywords texts.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.SearchResultBean

class SearchResultQuestionBankAdapter(dataList : ArrayList<SearchResultBean.ResultBean.QuestionBean>)
    : BaseQuickAdapter<SearchResultBean.ResultBean.QuestionBean, BaseViewHolder>(R.layout.test_case_item_layout,dataList){
    override fun convert(helper: BaseViewHolder, bean: SearchResultBean.ResultBean.QuestionBean) {
        bean?.let {
            val imageTestLogo:SuperTextView = helper.getView(R.id.imageTestLogo)
            val textTestKindName:SuperTextView = helper.getView(R.id.textTestKindName)
            val textTestSchedule:AppCompatTextView = helper.getView(R.id.textTestSchedule)
            imageTestLogo.setUrlImage(bean.imgurl)
            // Only the two exact subject names listed get their own fill colour. Any other value
            // falls through to the orange default.
            when(bean.kmname){
                "数学" -> textTestKindName.setSolid(ColorUtils.string2Int("#00B4FF"))
                "语文" -> textTestKindName.setSolid(ColorUtils.string2Int("#EE3B45"))
                else -> textTestKindName.setSolid(ColorUtils.string2Int("#FF9000"))
            }
            textTestKindName.text = bean.kmname

            // SpanUtils joins two segments into one string and sets it on the view in create();
            // each setForegroundColor colours the segment appended just before it. For example,
            // sum 20 and overcount 5 give "共20题" in grey followed by " / 已完成5题" in red.
            SpanUtils.with(textTestSchedule)
                .append("共${bean.sum}题").setForegroundColor(ColorUtils.string2Int("#CCCCCC"))
                .append(" / 已完成${bean.overcount}题").setForegroundColor(ColorUtils.string2Int("#EE3B45"))
                .create()
            helper.setText(R.id.textTestTitle,bean.title)
                .setText(R.id.textTestIntroduce,bean.keywords)
        }
    }
}
