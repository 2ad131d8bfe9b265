/*
 * Shows coupons as three tabs linked to a ViewPager of three fragments. addTabData inflates one
 * custom tab view per label and styles the first tab as selected. It then adds a listener that
 * bolds and enlarges the chosen tab and shows its coloured marker, while reverting the tab that
 * was left. The pager gets the fragments list, and two more listeners keep tab selection and page
 * position in step. Tab i therefore shows fragments[i].
 */
package com.cybebex.bixin.module.self.act

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.self.fragment.AllCouponFrg
import com.cybebex.bixin.module.self.fragment.UnuseCouponFrg
import com.cybebex.bixin.module.self.fragment.UseCouponFrg
import com.cybebex.bixin.module.self.fragment.ViewAdapter

class CouponAty : BaseActivity() {
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_coupon_aty
    }

    override fun initViews() {
        setTitleMiddleText("我的优惠券")
        addTabData()
    }

    /**
     * Labels pair with fragments by index only, so both lists must keep the same length and order.
     */
    val tab_data = arrayListOf("未使用", "已使用", "已过期")
    /**
     * Built when the activity object is constructed, before initViews runs; ViewAdapter receives
     * this list.
     */
    var fragments: List<Fragment> = listOf<Fragment>(AllCouponFrg(), UseCouponFrg(), UnuseCouponFrg())


    private fun addTabData() {
        for (tab in tab_data) {
            // Inflated with no parent. Each view must contain service_menu_item and check_tag,
            // which the styling code below looks up.
            val views : View = LayoutInflater.from(this).inflate(R.layout.service_menu_item_adapter_model, null)
            val menuItemText: TextView = views.findViewById(R.id.service_menu_item)
            menuItemText.text = tab
            menuItemText.setTextColor(Color.BLACK)
            findViewById<TabLayout>(R.id.coupon_tab).addTab(findViewById<TabLayout>(R.id.coupon_tab).newTab().setCustomView(views))
        }
        // No selection listener exists yet when tab 0 is selected, so the selected look is applied
        // by hand below. It matches onTabSelected, except that the text size stays at its inflated
        // value.
        findViewById<TabLayout>(R.id.coupon_tab)!!.getTabAt(0)!!.select()
        //设置默认初始状态
        val firstText = findViewById<TabLayout>(R.id.coupon_tab).getTabAt(0)!!.customView?.findViewById<TextView>(R.id.service_menu_item)
        val paint = firstText?.paint
        paint!!.isFakeBoldText = true
        findViewById<TabLayout>(R.id.coupon_tab).getTabAt(0)!!.customView!!.findViewById<View>(R.id.check_tag).visibility = View.VISIBLE
        findViewById<TabLayout>(R.id.coupon_tab).getTabAt(0)!!.customView!!.findViewById<View>(R.id.check_tag).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.heliotrope
                )
            )

        // Added before the ViewPager listener, so on each selection the styling listener runs
        // before the page switch.
        findViewById<TabLayout>(R.id.coupon_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab!!.customView != null) {
                    val text = tab.customView!!.findViewById<TextView>(R.id.service_menu_item)
                    val checkTag = tab.customView!!.findViewById<View>(R.id.check_tag)
                    text.textSize = 15.0f
                    text.setTextColor(Color.BLACK)
                    //选中状态出现加粗和背景色
                    checkTag.visibility = View.VISIBLE
                    checkTag.setBackgroundColor(ContextCompat.getColor(this@CouponAty, R.color.heliotrope))
                    val paint = text.paint
                    paint.isFakeBoldText = true
                }
            }

            // Undoes the selected look with 13sp grey text in normal weight. The marker becomes
            // INVISIBLE, so it keeps its space and the tab does not change height.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab!!.customView != null) {
                    val text = tab.customView!!.findViewById<TextView>(R.id.service_menu_item)
                    val checkTag = tab.customView!!.findViewById<View>(R.id.check_tag)
                    text.textSize = 13.0f
                    checkTag.visibility = View.INVISIBLE
                    text.setTextColor(Color.parseColor("#333333"))
                    val paint = text.paint
                    paint.isFakeBoldText = false
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // The adapter is set after all three tabs exist. The next two listeners link tabs and
        // pages in both directions, so a tap switches the page and a swipe selects the matching
        // tab.
        findViewById<ViewPager>(R.id.content_coupon).adapter = (ViewAdapter(supportFragmentManager, fragments))
        findViewById<TabLayout>(R.id.coupon_tab)
            .addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(findViewById<ViewPager>(R.id.content_coupon))) //TabLayout 设置联动 ViewPager
        findViewById<ViewPager>(R.id.content_coupon)                                                                 //ViewPager 设置联动 TabLayout
            .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.coupon_tab)))

    }

}
