/*
 * Shows the shop list in a ListView built in code: onCreate sets the click handler, then loads the
 * list in lifecycleScope, so the request is cancelled with the activity. A pick saves the shop
 * through ShopSettings and returns RESULT_OK with the shop's id.
 */
package com.norvovia.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ad.ToastUtils
import com.vellevik.lib_base.bean.ShopSwitchBean
import common.ShopSettings
import ed.VzanApiClient
import kotlinx.coroutines.launch

/**
 * Lists the shops the backend returns; picking one makes it the current shop and returns its id as
 * "DATA_ID".
 */
class ShopLiveSwitchActivity : AppCompatActivity() {
    private lateinit var list: ListView
    private var shops: List<ShopSwitchBean> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ListView(this)
        setContentView(list)
        // position indexes shops, which is assigned before the adapter is built from its names, so
        // a row and its shop always match.
        list.setOnItemClickListener { _, _, position, _ ->
            ShopSettings.saveCurrentShop(shops[position])
            setResult(RESULT_OK, Intent().putExtra(DATA_ID, shops[position].id))
            finish()
        }
        lifecycleScope.launch {
            val response = VzanApiClient.getShopList()
            // On failure the msg, if any, is toasted and the list stays empty.
            if (response.isok != true) {
                response.msg?.let { ToastUtils.show(it) }
                return@launch
            }
            shops = response.dataBean.orEmpty()
            list.adapter = ArrayAdapter(this@ShopLiveSwitchActivity, android.R.layout.simple_list_item_1, shops.map { it.name })
        }
    }

    companion object {
        const val DATA_ID = "DATA_ID"

        fun newIntent(context: Context): Intent = Intent(context, ShopLiveSwitchActivity::class.java)
    }
}
