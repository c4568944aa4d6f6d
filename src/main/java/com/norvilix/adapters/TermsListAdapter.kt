/*
 * Backs an ExpandableListView in which each TermsModel becomes one group showing its header, and
 * that group holds exactly one child showing its info text. getGroupView sets the header and turns
 * the indicator icon to 180 degrees when expanded and back to 0 when collapsed. getChildView shows
 * the info with web addresses and email addresses made clickable. Both views reuse convertView
 * when given one, and each call colours them again from the AppConfig light/dark flag.
 */
package com.norvilix.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.models.TermsModel

class TermsListAdapter(private val context: Context, private val termsDataList: List<TermsModel>) :
    BaseExpandableListAdapter() {

    /**
     * The info string is wrapped in a one-element list, so only expandedListPosition 0 is valid
     * and any other value throws IndexOutOfBoundsException. This matches getChildrenCount
     * returning 1.
     */
    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        val expandList: List<String> = listOf(termsDataList.get(listPosition).info)
        return expandList[expandedListPosition]
    }

    /**
     * A child id is just its index within the group.
     */
    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    override fun getChildView(
        listPosition: Int, expandedListPosition: Int,
        isLastChild: Boolean, convertView: View?, parent: ViewGroup
    ): View {
        val expandedListText = getChild(listPosition, expandedListPosition) as String
        // A recycled convertView is reused as is, and otherwise a new row is inflated. With a null
        // root, the layout's root attributes are not resolved against the parent.
        val view: View = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.terms_list_item, null)
        val listView = view.findViewById<TextView>(R.id.listView)
        listView?.text = expandedListText

        // Linkify scans the text already set, so it must run after the text assignment. The two
        // flags are OR-ed so both kinds of link are detected in one pass.
        Linkify.addLinks(listView, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
        // Link colour is set apart from the text colour so links stand out in each theme.
        if (AppConfig.getInstance().is_light_theme) {
            listView.setTextColor(context.resources.getColor(R.color.text_color_light, context.theme))
            listView?.setLinkTextColor(context.resources.getColor(R.color.light_app_blue, context.theme))
        }else{
            listView.setTextColor(context.resources.getColor(R.color.text_color_dark, context.theme))
            listView?.setLinkTextColor(context.resources.getColor(R.color.golden_color, context.theme))
        }

        return view
    }

    override fun getChildrenCount(listPosition: Int): Int {
        // Every group has exactly one child, its info text.
        return 1
    }

    override fun getGroup(listPosition: Int): String {
        // The group object is just the header string, and getGroupView reads it back through this
        // method.
        return termsDataList[listPosition].header
    }

    override fun getGroupCount(): Int {
        return termsDataList.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getGroupView(
        listPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val listTitle = getGroup(listPosition)
        val view: View = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.terms_list_group, null)
        val listView = view.findViewById<TextView>(R.id.listView)
        val indicatorImage = view.findViewById<ImageView>(R.id.indicatorImage)
        listView.text = listTitle
        // animate() rotates from the view's current angle, so a reused group view turns from
        // whatever angle it last had to the target.
        if (isExpanded) {
            indicatorImage.animate().rotation(180F).start()
        }else {
            indicatorImage.animate().rotation(0F).start()
        }
        if(AppConfig.getInstance().is_light_theme) {
            listView.setTextColor(context.resources.getColor(R.color.text_color_light, context.theme))
            indicatorImage.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.text_color_light, context.theme))
        }else{
            listView.setTextColor(context.resources.getColor(R.color.text_color_dark, context.theme))
            indicatorImage.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.text_color_dark, context.theme))
        }

        return view
    }

    /**
     * Ids are plain positions, so they are not reported as stable across data changes.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }
}
