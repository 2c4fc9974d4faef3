/*
 * Wraps the com.qq.e ad SDK behind BaseAd so the app can load native, express, banner,
 * interstitial and splash ads from one network. init stores the AdKeyInfo in KEYINFO, and each
 * loader reads its id and per-format slot from it. Native and express loads turn every SDK item
 * into an AdInfo tagged with a view type and append it to the callback's mNaviteAds list.
 * registerInFactory maps those two types to layouts and to the nested holders that bind them in a
 * list. Load failures go to callback.Onfail, and successes go to OnSucceed.
 */
package com.velvono.ad.exclude

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvono.ad.base.AdMgr
import com.velvono.ad.base.BaseAd
import com.velvono.ad.base.OnAdCallback
import com.velvono.common.R
import com.velvono.data.info.AdInfo
import com.velvono.data.info.AdKeyInfo
import com.velvono.data.info.adapter.RoleFactory
import com.velvono.data.info.adapter.holder.AdViewHolder
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.ImageLoader
import com.velvono.share.LogTags
import com.qq.e.ads.banner.AbstractBannerADListener
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial.InterstitialAD
import com.qq.e.ads.interstitial.InterstitialADListener
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeMediaAD
import com.qq.e.ads.nativ.NativeMediaADData
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.zyyoona7.lib.g
import org.jetbrains.anko.alert
import java.util.ArrayList

class GdtAd : BaseAd() {
	override fun getNAME() = AD_NAME


	companion object {
		/**
		 * Network name returned by getNAME and passed to Onfail by the native and express loaders.
		 */
		val AD_NAME: String = "gdt"
	}

	/**
	 * Pairs each ad view type with a layout and a holder builder; the cast widens each holder to
	 * AbsViewHolder<IRole>, the type the factory stores.
	 */
	override fun registerInFactory(factory: RoleFactory) {
		factory.apply {
			registLayout(IRole.TYPE.GDT_NATIVE_AD, R.layout.item_gdt_native_ad)
			registHolder(IRole.TYPE.GDT_NATIVE_AD) { AdGdtNativeViewHolder(it) as AbsViewHolder<IRole> }
			registLayout(IRole.TYPE.GDT_EXPRESS_AD, R.layout.item_express_ad)
			registHolder(IRole.TYPE.GDT_EXPRESS_AD) { AdGdtExpressViewHolder(it) as AbsViewHolder<IRole> }
		}
	}

	override fun getNativeADS(act: Activity, callback: OnAdCallback, limitCount: Int) {
		// Substring match, so any config text containing this flag picks the express path; a null
		// KEYINFO or config falls through to the media-ad path.
		if (KEYINFO?.config?.contains("show_native_express") == true) {
			getNativeExpressAd(act, callback, limitCount)
			return
		}
		val ad = NativeMediaAD(act, KEYINFO?.id, KEYINFO?.native, object : NativeMediaAD.NativeMediaADListener {
			override fun onADError(adData: NativeMediaADData, adError: AdError) {
				g.F(adData.getTitle() + " onADError, error code: ${adError.getErrorCode()}, error msg: ${adError.getErrorMsg()}", LogTags.instance.adTag)
			}

			override fun onADExposure(adData: NativeMediaADData) {
				g.F(adData.getTitle() + " onADExposure", LogTags.instance.adTag)
			}

			override fun onADVideoLoaded(adData: NativeMediaADData) {
				g.F(adData.getTitle() + " ---> 视频加载完成", LogTags.instance.adTag)
			}

			override fun onADLoaded(ads: List<NativeMediaADData>) {
				callback ?: return
				// With an empty list neither OnSucceed nor Onfail is called.
				if (ads.size > 0) {
					ads.forEach { data ->
						callback.mNaviteAds?.let {
							val bean = AdInfo()

							bean.mADView = data
							bean.type = IRole.TYPE.GDT_NATIVE_AD
							// Pattern type 2 is handled as video here and in
							// AdGdtNativeViewHolder.bind; only those items get preLoadVideo.
							val msg = if (data.getAdPatternType() == 2) {
								data.preLoadVideo()
								"get video"
							} else {
								"ad types " + data.getAdPatternType()
							}
							g.F(msg, LogTags.instance.adTag)
							it?.add(bean)
						}
					}



					callback.OnSucceed()
				}
			}

			override fun onADStatusChanged(data: NativeMediaADData?) {
				g.F("${data?.getTitle() ?: ""}  ${data?.getTitle() ?: ""}", LogTags.instance.adTag)
			}

			override fun onADClicked(adData: NativeMediaADData) {
				g.F(adData.getTitle() + " onADClicked", LogTags.instance.adTag)
			}

			// Reported so that AdMgr falls back to the next network.
			override fun onNoAD(adError: AdError) {
				callback.Onfail(AD_NAME, adError.getErrorMsg())
				g.F("广告加载失败，错误码：${adError.getErrorCode()}，错误信息：${adError.getErrorMsg()}", LogTags.instance.adTag)
			}
		})
		ad.loadAD(limitCount)
		ad.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm)

	}

	fun getNativeExpressAd(act: Activity, callback: OnAdCallback, limitCount: Int) {
		// Width 340 with AUTO_HEIGHT, so the SDK picks the height of each express view.
		val ad = NativeExpressAD(act, ADSize(340, ADSize.AUTO_HEIGHT), KEYINFO?.id, KEYINFO?.nativeExpress, object : NativeExpressAD.NativeExpressADListener {
			override fun onADExposure(view: NativeExpressADView?) {
				g.F("getNativeExpressAd on ad exposure", LogTags.instance.adTag)
			}

			override fun onADLeftApplication(view: NativeExpressADView?) {
				g.F("getNativeExpressAd on left", LogTags.instance.adTag)
			}

			override fun onADClicked(view: NativeExpressADView?) {
				g.F("getNativeExpressAd onADClicked ", LogTags.instance.adTag)
			}

			override fun onADCloseOverlay(view: NativeExpressADView?) {
				g.F("getNativeExpressAd on close", LogTags.instance.adTag)
			}

			override fun onRenderFail(view: NativeExpressADView?) {
				g.F("getNativeExpressAd on reader fail", LogTags.instance.adTag)
			}

			override fun onADOpenOverlay(view: NativeExpressADView?) {
				g.F("getNativeExpressAd onopen", LogTags.instance.adTag)
			}

			override fun onADClosed(view: NativeExpressADView?) {
				g.F("getNativeExpressAd onAD close", LogTags.instance.adTag)
			}

			override fun onADLoaded(ads: MutableList<NativeExpressADView>) {
				callback ?: return

				if (ads.size > 0) {
					ads.forEach { data ->
						callback.mNaviteAds?.let {
							val bean = AdInfo()

							bean.mADView = data
							bean.type = IRole.TYPE.GDT_EXPRESS_AD
							// The closure keeps the view, so whoever holds the AdInfo can release
							// the SDK view later through mDestory.
							bean.mDestory = {
								data.destroy()
							}
							it?.add(bean)
						}
					}
					callback.OnSucceed()
				}
			}

			override fun onRenderSuccess(view: NativeExpressADView?) {
				g.F("getNativeExpressAd onRenderSuccess", LogTags.instance.adTag)
			}

			override fun onNoAD(e: AdError?) {
				// A null error yields an empty message rather than a null one.
				callback?.Onfail(AD_NAME, e?.getErrorMsg() ?: "")
				g.F("getNativeExpressAd on no ad", LogTags.instance.adTag)
			}
		})
		// Express videos autoplay only on Wi-Fi and start muted.
		ad.setVideoOption(VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build())
		ad.loadAD(limitCount)
	}

	override fun init(ctx: Context, info: AdKeyInfo) {
		KEYINFO = info
	}

	override fun showBanner(act: Activity, group: ViewGroup, callback: OnAdCallback?) {
		// When noKeysInfo returns true the banner is never created.
		if (noKeysInfo(name, "showBanner", callback))
			return

		val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
		val banner = BannerView(act, com.qq.e.ads.banner.ADSize.BANNER, KEYINFO?.id, KEYINFO?.banner)
		banner.setShowClose(true)
		banner.setRefresh(15)
		banner.setADListener(object : AbstractBannerADListener() {
			override fun onNoAD(adError: AdError) {
				callback?.Onfail(name, adError.getErrorMsg())
			}

			override fun onADReceiv() {
				callback?.OnSucceed()
			}
		})

		// The banner joins the view hierarchy before loadAD, so received content shows in place
		// without another add.
		group.addView(banner, params)
		banner.loadAD()

	}

	override fun showInterstitial(act: Activity, callback: OnAdCallback?) {
		if (noKeysInfo(name, "showInterstitial", callback))
			return
		val interstitial = InterstitialAD(act, KEYINFO?.id, KEYINFO?.interstitial)

		interstitial.setADListener(object : InterstitialADListener {
			override fun onADReceive() {
				// The interstitial is shown as soon as it arrives, then success is reported; the
				// other listener events are ignored.
				interstitial.show()
				callback?.OnSucceed()
			}

			override fun onNoAD(adError: AdError?) {
				callback?.Onfail(name, adError?.getErrorMsg() ?: "")
			}

			override fun onADOpened() {
			}

			override fun onADExposure() {
			}

			override fun onADClicked() {
			}

			override fun onADLeftApplication() {
			}

			override fun onADClosed() {
			}
		})
		interstitial.loadAD()
	}

	override fun showSplash(act: Activity, adContainer: ViewGroup, callback: OnAdCallback?) {
		// The container is made visible before SplashAD takes it; building SplashAD with the
		// listener starts the request, and no reference to it is kept.
		adContainer.visibility = View.VISIBLE
		SplashAD(act, adContainer, KEYINFO?.id, KEYINFO?.splash, object : SplashADListener {
			// Both no-ad and dismissal report OnSucceed and clear the container, so the caller
			// continues the same way whether or not a splash was shown.
			override fun onNoAD(e: AdError?) {
				callback?.OnSucceed()
				removeSplash(adContainer)
			}

			override fun onADDismissed() {
				callback?.OnSucceed()
				removeSplash(adContainer)
			}

			override fun onADClicked() {

			}

			override fun onADTick(millisUntilFinished: Long) {

			}

			override fun onADPresent() {

			}

		}, 0)
	}

	/**
	 * GONE, not INVISIBLE, so the emptied container takes no layout space.
	 */
	private fun removeSplash(adContainer: ViewGroup) {
		adContainer.removeAllViews()
		adContainer.visibility = View.GONE
	}

	class AdGdtExpressViewHolder(view: View) : AdViewHolder(view) {
		/**
		 * Render and attach are split: onRender calls render on the stored express view, and addAD
		 * puts it into mContainAD; both casts rely on the item being typed GDT_EXPRESS_AD.
		 */
		override fun onRender(element: AdInfo) {
			(element.mADView as NativeExpressADView).render()
		}

		override fun addAD(element: AdInfo) {
			mContainAD?.addView(element.mADView as NativeExpressADView)
		}

		override fun onLoadAvater(url: String, imageView: ImageView) {
			ImageLoader.load(url, imageView)
		}

	}

	class AdGdtNativeViewHolder(view: View) : AbsImageViewHolder<AdInfo>(view) {


		/**
		 * These three views are looked up on the first bind and reused on later binds of the same
		 * holder.
		 */
		var download: TextView? = null
		var mediaView: MediaView? = null
		var play: TextView? = null
		override fun onLoadAvater(url: String, imageView: ImageView) {
			ImageLoader.load(url, imageView)
		}


		/**
		 * Copies the SDK item's text and images into the AdInfo before super.bind so the base
		 * holder shows them, then switches between video and image previews and sets the button
		 * label.
		 */
		override fun bind(element: AdInfo) {
			val data = element.mADView as NativeMediaADData
			// Exposure is reported on every bind, including rebinds of the same item.
			data.onExposured(itemView)
			g.b("icon = ${data.getIconUrl()} img=${data.getImgUrl()} imgs = ${data.getImgList().size} ")

			var isVideo = false
			// 优先加载视频
			if (data.getAdPatternType() == 2) {
				isVideo = true
			} else {
				if (data.getImgList() != null && data.getImgList().size > 0)
					element.imgs = data.getImgList().toCollection(ArrayList())
				// Fallback: with an empty image list, imgs becomes a one-item list holding
				// getImgUrl(); the small images reuse the same list.
				if (element.imgs.size == 0)
					element.imgs = ArrayList<String>().apply {
						add(data.getImgUrl())
					}
				element.imgsSmall = element.imgs
			}

			element.cover = data.getIconUrl()
			element.name = data.getTitle()
			element.content = data.getDesc()
			super.bind(element)

			// download doubles as the marker for all three lookups, since they are set together.
			if (download == null) {
				download = itemView.findViewById<TextView>(R.id.btn_download)
				mediaView = itemView.findViewById<MediaView>(R.id.gdt_media_view)
				play = itemView.findViewById<TextView>(R.id.btn_play)
			}

			// Video items hide the image previews and play in the MediaView; other items do the
			// opposite, so a recycled holder never shows both.
			if (isVideo) {
				mediaView?.visibility = View.VISIBLE
				mContainPreviews?.visibility = View.GONE
				data?.bindView(mediaView, false)
				data?.play()
			} else {
				mediaView?.visibility = View.GONE
				mContainPreviews?.visibility = View.VISIBLE
			}

			when {
				!data.isAPP -> download?.text = "浏览"
				data?.getAPPStatus() == 4 -> download?.text = "${data?.getProgress()}%"
				data?.getAPPStatus() == 8 -> download?.text = "安装"
				data?.getAPPStatus() == 16 -> download?.text = "下载失败，重新下载"
				data?.getAPPStatus() == 0 -> download?.text = "下载"
				data?.getAPPStatus() == 1 -> download?.text = "启动"
				data?.getAPPStatus() == 2 -> download?.text = "更新"
				else -> download?.text = "浏览"
			}

			// With auto-download on, or any status other than 0, the click goes straight to the
			// SDK; otherwise a dialog titled with the name and current button label asks first,
			// and only yes forwards the click.
			itemView?.setOnClickListener { view ->
				if (AdMgr.adAutoDownload() || data.getAPPStatus() != 0) {
					data.onClicked(view)
				} else {
					view.context.alert {
						title = "${element.name} ${download?.text}?"
						message = element.content
						positiveButton(android.R.string.yes) { data.onClicked(view) }
						negativeButton(android.R.string.no) { }

					}.show()
				}
			}
		}
	}
}
