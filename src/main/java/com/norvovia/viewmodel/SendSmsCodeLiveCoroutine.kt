/*
 * Mirrors the app-id flow for the live service: it sends a fixed app value, hides loading, then
 * toasts and emits the outcome on liveSmsCodeSent().
 */
package com.norvovia.viewmodel

import ad.ToastUtils
import com.vellevik.lib_base.network.BaseResponse
import ed.VzanApiClient

internal class SendSmsCodeLiveCoroutine(
    private val phone: String,
    private val viewModel: LoginViewModel
) {
    suspend operator fun invoke() {
        val params = HashMap<String, String>()
        params["phone"] = phone
        params["app"] = "vzanlive"
        val result: BaseResponse<Any?> = VzanApiClient.sendLiveSmsCode(params)
        viewModel.hideLoading()
        if (result.isok == true) {
            ToastUtils.show("验证码发送成功")
            viewModel.liveSmsCodeSent().emit(true)
        } else {
            // Unlike the app-id path, failure always shows a toast, falling back to a fixed text
            // when msg is null.
            ToastUtils.show(result.msg ?: "验证码发送失败-msg null")
            viewModel.liveSmsCodeSent().emit(false)
        }
    }
}
