/*
 * Requests an SMS code for the phone, tagged with this app's package name, then hides loading and
 * reports the outcome by toast and an emit on smsCodeSent().
 */
package com.norvovia.viewmodel

import ad.ToastUtils
import com.vellevik.lib_base.network.BaseResponse
import ed.VzanApiClient
import sc.AppContextHolder

internal class SendSmsCodeAppIdCoroutine(
    private val phone: String,
    private val viewModel: LoginViewModel
) {
    suspend operator fun invoke() {
        val params = HashMap<String, String>()
        params["phone"] = phone
        params["appid"] = AppContextHolder.getContext().packageName
        val result: BaseResponse<Any?> = VzanApiClient.sendSmsCode(params)
        viewModel.hideLoading()
        // A null isok counts as failure; on failure a toast appears only when msg is non-null,
        // though false is still emitted.
        if (result.isok == true) {
            ToastUtils.show("验证码发送成功")
            viewModel.smsCodeSent().emit(true)
        } else {
            result.msg?.let { ToastUtils.show(it) }
            viewModel.smsCodeSent().emit(false)
        }
    }
}
