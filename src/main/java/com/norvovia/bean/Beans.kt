package com.norvovia.bean

// Gson beans of the web pages' bridge calls: the fields the app reads.

/** Go2AgentCenter: whose agent centre to open. */
data class JsGo2AgentCenterBean(val encryptedUid: String? = null)

/** doShareImage2WeChat: the image to share; scene 0 is a chat, 1 the moments. */
data class H5ShareImage2WeChatBean(val imageUrl: String? = null, val scene: Int = 0)

/** doShareUrl2WeChat: the page to share, with its title, description and thumbnail. */
data class H5ShareUrl2WeChatBean(
    val url: String? = null,
    val title: String? = null,
    val description: String? = null,
    val thumbUrl: String? = null,
    val scene: Int = 0
)

/** wxNativeBridge: the merchant transfer to confirm in WeChat. */
data class MerchantTransferDataBean(val mchId: String? = null, val appId: String? = null, val `package`: String? = null)

/** scanHomeQrCode: which scan the home page asks for ("101" is the plain scan). */
data class ScanHomeQrCodeBean(val region: String? = null)

/** toPangolinUIPage: the kind of content page to open. */
data class H52PangolinPageUIBean(val pageType: String? = null)
