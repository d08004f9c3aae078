/*
 * Shows a full-screen questionnaire: questions are fetched through GuideApi and listed as a header
 * row plus one row of tappable option chips per question. Taps change the checked flags on the
 * fetched beans in place, and both the OK-button check and the submission read those flags later.
 * A successful submit runs the replaceable onSubmitted action and posts a GuideSubmittedEvent on
 * the default EventBus. Every call started is kept so that dismissing the dialog cancels those
 * still running.
 */
package com.pririfen.seller.course.guidance

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.http.call.ResultCall
import app.http.call.ResultCallback
import app.http.call.createService

import com.pririfen.common.dvdhttp.bean.DVDFailureResult
import com.pririfen.common.dvdutils.ScreenUtils
import com.pririfen.common.dvdutils.ToastUtils
import com.pririfen.seller.R
import com.pririfen.seller.course.guidance.bean.GuideInformationData
import com.pririfen.seller.course.guidance.bean.GuideInformationOption
import com.pririfen.seller.course.guidance.bean.GuideInformationReceive
import com.pririfen.seller.course.guidance.bean.GuideInformationSelection
import com.pririfen.seller.httpV3.model.FinalApiResponse
import com.google.android.flexbox.FlexboxLayout
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

class GuidanceDialog(context: Context) : Dialog(context, R.style.dvd_theme_dialog_fullscreen) {

    /**
     * Stays null until the first load succeeds, so until then OK stays disabled and pressing it
     * shows the parameter-error toast.
     */
    private var informationReceive: GuideInformationReceive? = null
    /**
     * Each option tap in any row calls back here so the OK button follows the new checked flags.
     */
    private val adapter = GuideAdapter { updateOkEnabled() }
    private val apiService: GuideApi = context.createService(GuideApi::class.java)
    /**
     * Every call this dialog starts is added here; the dismiss listener cancels those not already
     * canceled.
     */
    private val pendingCalls: MutableList<ResultCall<*>> = mutableListOf()
    /**
     * Default post-submit action: open the guided courses screen, then cancel the dialog. A
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private var onSuccess = {
        val intent = Intent(context, GuidedCoursesActivity::class.java).apply {
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
        cancel()
    }

    private fun updateOkEnabled() {
        // True only when every question has at least one option checked as "1"; a null option list
        // counts as unanswered and no loaded data gives false. Example: two questions, the second
        // with nothing checked, gives false. An empty selectList passes all() and enables OK.
        val enabled = informationReceive
                ?.data
                ?.selectList
                ?.all { gis ->
                    gis.optionList?.any { it.checked == "1" } ?: false
                } ?: false
        findViewById<TextView>(R.id.tv_course_guide_information_ok).isEnabled = enabled
    }

    private fun loadGuideInfo() {
        val infoCall = apiService.fetchBasicInfo()
        pendingCalls += infoCall
        infoCall.enqueue(object : ResultCallback<GuideInformationReceive> {
            override fun onFailure(call: ResultCall<GuideInformationReceive>, failure: DVDFailureResult<GuideInformationReceive>) {
                // Calls canceled on dismiss also land here; the toast is skipped for them.
                if (!call.isCanceled()) {
                    ToastUtils.showShort(failure.errorMsg)
                }
            }

            override fun onSuccess(call: ResultCall<GuideInformationReceive>, result: GuideInformationReceive) {
                informationReceive = result
                adapter.setData(result.data)
                adapter.notifyDataSetChanged()
                // Fetched options may already be checked, so the button state is recomputed after
                // the data is set.
                updateOkEnabled()
            }
        })
    }

    private fun submitSelections() {
        // Builds one form field per question, keyed by inputName in question order. Type "0" sends
        // the id of the first checked option; other types send a JSON array of all checked ids,
        // e.g. ids 3 and 5 checked give ["3","5"] and none checked gives []. A missing id, key or
        // single choice becomes "NAN"; questions sharing a key keep only the later value.
        val params: Map<String, String>? = informationReceive
                ?.data
                ?.let { data ->
                    data.selectList?.fold(LinkedHashMap<String, String>()) { map, gis: GuideInformationSelection ->
                        val optionIds = when (gis.type) {
                            "0" -> {//单选, 找到选中的option即可获得value
                                gis.optionList?.find { it.checked == "1" }?.id ?: "NAN"
                            }
                            else -> {
                                gis.optionList.orEmpty()
                                        .fold(JSONArray(), { gliArr, glis ->
                                            if (glis.checked == "1") {
                                                gliArr.put(glis.id ?: "NAN")
                                            }
                                            gliArr
                                        })
                                        .toString()
                            }
                        }
                        val optionKey = gis.inputName ?: "NAN"
                        map[optionKey] = optionIds
                        return@fold map
                    }
                }
        // Null when nothing is loaded or selectList is null, empty when there are no questions;
        // both give the toast instead of a request.
        if (params != null && params.isNotEmpty()) {
            val submitCall = apiService.submitBasicInfo(params)
            pendingCalls += submitCall
            submitCall.enqueue(object : ResultCallback<FinalApiResponse> {
                override fun onFailure(call: ResultCall<FinalApiResponse>, failure: DVDFailureResult<FinalApiResponse>) {
                    ToastUtils.showShort(failure.errorMsg)
                }

                override fun onSuccess(call: ResultCall<FinalApiResponse>, result: FinalApiResponse) {
                    // The post-submit action runs before the event is posted; the default one
                    // cancels the dialog, which fires the dismiss listener.
                    onSubmitted()
                    EventBus.getDefault().post(GuideSubmittedEvent())
                }
            })
        } else {
            ToastUtils.showShort("参数错误")
        }
    }

    /**
     * 列表头部的标题
     */
    private class TitleViewHolder(private val titleView: View) : RecyclerView.ViewHolder(titleView) {
        fun bind(data: GuideInformationData?) {
            titleView.findViewById<TextView>(R.id.tv_course_guide_information_title_title).text = data?.title
            titleView.findViewById<TextView>(R.id.tv_course_guide_information_title_desc).text = data?.desc
        }

        companion object Factory {
            fun create(parent: ViewGroup): TitleViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.course_guide_information_title, parent, false)
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ScreenUtils.dp2px(20.0f)
                return TitleViewHolder(view)
            }
        }
    }

    /**
     * 一个选择模块(选项)
     */
    private class OptionViewHolder(private val optionView: View, val onItemSelected: () -> Unit) : RecyclerView.ViewHolder(optionView) {
        /**
         * Question whose chips are currently built in this row; lets bind skip rebuilding when the
         * same question comes back.
         */
        private var selection: GuideInformationSelection? = null

        /**
         * 选项item点击事件
         */
        private fun GuideInformationSelection.onOptionClicked(option: GuideInformationOption, holder: OptionViewHolder, v: View) {
            val orignalSelectedValues = optionList?.filter { it.checked == "1" }
            if (option.checked == "1") {
                option.checked = "0"
            } else {
                if (type == "0"/*单选*/ && orignalSelectedValues != null) {
                    // clear before
                    for (glo in orignalSelectedValues) {
                        glo.checked = "0"
                    }
                }
                option.checked = "1"
            }
            // Repaints every chip, since clearing a single choice changes chips other than the
            // tapped one.
            holder.refreshOptionStates(this)
            holder.onItemSelected()
        }

        /**
         * Chip i mirrors option i, which holds because bind adds one chip per option in list
         * order; chips without a matching option show unselected.
         */
        private fun refreshOptionStates(selection: GuideInformationSelection?) {
            val optionContainer = optionView.findViewById<FlexboxLayout>(R.id.fl_course_guide_information_item_options)
            val childrenCount = optionContainer.childCount

            for (i in 0 until childrenCount) {
                val option = selection?.optionList?.getOrNull(i)
                optionContainer.getChildAt(i).isSelected = option?.checked == "1"
            }
        }

        fun bind(v: GuideInformationSelection?) {
            // The header takes adapter position 0, so the first question is numbered 1, e.g.
            // "1.Title".
            val title = "${getAdapterPosition()}.${v?.title ?: ""}"
            optionView.findViewById<TextView>(R.id.tv_course_guide_information_item_title).text = title
            // After notifyDataSetChanged an equal question comes back; only chip states are
            // repainted and the existing listeners are kept.
            if (selection == v) {
                refreshOptionStates(v)
                return
            }
            selection = v
            // A recycled row may still hold chips from another question.
            optionView.findViewById<FlexboxLayout>(R.id.fl_course_guide_information_item_options).removeAllViews()
            // add options
            val options = optionView.findViewById<FlexboxLayout>(R.id.fl_course_guide_information_item_options)
            val inflater = LayoutInflater.from(options.context)
            if (v == null) {
                return
            }
            for (glo in v.optionList ?: emptyList<GuideInformationOption>()) {
                val flexItem = inflater.inflate(R.layout.course_guide_information_flex_item, options, false)
                (flexItem.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = ScreenUtils.dp2px(20.0f)
                options.addView(flexItem)
                flexItem.findViewById<TextView>(R.id.tv_course_guide_info_flex_item_name).text = glo.name
                flexItem.isSelected = glo.checked == "1"
                flexItem.setOnClickListener {
                    // The listener captures this question and option, so taps edit the beans this
                    // row was built from.
                    v.onOptionClicked(glo, this@OptionViewHolder, it)
                }
            }

        }

        companion object Factory {
            fun create(parent: ViewGroup, onItemSelected: () -> Unit): OptionViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.course_guide_information_item, parent, false)
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ScreenUtils.dp2px(20.0f)
                return OptionViewHolder(view, onItemSelected)
            }
        }
    }

    /**
     * 引导填写列表适配器
     */
    private class GuideAdapter(private val onItemSelected: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var data: GuideInformationData? = null

        fun setData(data: GuideInformationData?) {
            this.data = data
        }

        /**
         * One header plus one row per question; before data loads the count is 1.
         */
        override fun getItemCount(): Int = 1 + (data?.selectList?.size ?: 0)

        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
            return when (itemType) {
                0 -> {
                    TitleViewHolder.create(parent)
                }
                else -> {
                    OptionViewHolder.create(parent, onItemSelected)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.getItemViewType()) {
                0 -> (holder as? TitleViewHolder)?.bind(data)
                else -> {
                    (holder as? OptionViewHolder)?.bind(data?.selectList?.getOrNull(position - 1))
                }
            }
        }

    }

    /**
     * Setting this replaces the default navigation and dialog cancel, so after a successful submit
     * the dialog stays open unless the new action closes it.
     */
    var onSubmitted: () -> Unit
        get() = onSuccess
        set(value) {
            onSuccess = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_guide_information)

        findViewById<ImageView>(R.id.iv_course_guide_information_close)
                .setOnClickListener {
                    cancel()
                }
        findViewById<RecyclerView>(R.id.rv_course_guide_information).apply {
            adapter = this@GuidanceDialog.adapter
            layoutManager = LinearLayoutManager(this@GuidanceDialog.context)
        }

        findViewById<TextView>(R.id.tv_course_guide_information_ok)
                .setOnClickListener {
                    submitSelections()
                }
        loadGuideInfo()
        // Disables OK right away, since informationReceive is still null while the request runs.
        updateOkEnabled()
        // Dialog.cancel also dismisses, so the close icon, the back key and the default
        // post-submit action all cancel pending requests.
        setOnDismissListener { pendingCalls.asSequence().filter { !it.isCanceled() }.forEach { it.cancel() } }
    }

}
