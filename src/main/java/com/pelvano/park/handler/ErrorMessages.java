package com.pelvano.park.handler;

import android.content.Context;
import android.text.TextUtils;

import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.ToastUtil;

/**
 * Maps numeric error codes to user-facing text. Every entry point, including errMessage, shows
 * that text as a toast as a side effect, so call them only where a visible toast is wanted.
 */
public class ErrorMessages {
	
	/**
	 * 根据错误码取得错误描述并toast显示，返回该描述
	 * */
	private static String showErrMessage(int code) {
		// Resource lookups use the app-wide context from AppContext, so callers do not need an
		// Activity.
		Context context = AppContext.getContext();
		// This default covers every code without a case. That includes gaps inside the bands
		// below, such as 65542, 5242898 or 5242951 to 5242959. Because it is non-empty, errMessage
		// returns it for unknown codes rather than its own fallback.
		String message = "抱歉，发生未知错误";
		// Each case value may appear only once, because Java rejects duplicate labels at compile
		// time. A new code needs an unused number, and a code can only be remapped by editing its
		// existing case.
		switch (code) {
		// Codes fall into separate numeric bands: below 65536, 65537 to 65552 (0x10001 to
		// 0x10010), from 1048576 (0x100000), and from 5242880 (0x500000). Keeping each band in
		// ascending order makes missing numbers easy to spot.
		case 500:
			// getString throws Resources.NotFoundException for an id absent from the app's
			// resources. That exception leaves this method before the toast, so the caller gets
			// the exception instead of the default text.
			message = context.getResources().getString(2131230854);
			break;
		case 501:
			message = context.getResources().getString(2131230734);
			break;
		case 502:
			message = context.getResources().getString(2131230855);
			break;
		case 1010:
			message = context.getResources().getString(2131230969);
			break;
		case 4000:
			message = context.getResources().getString(2131230984);
			break;
		case 6001:
			message = context.getResources().getString(2131230983);
			break;
		case 6002:
			message = context.getResources().getString(2131230985);
			break;
		case 8000:
			message = context.getResources().getString(2131230986);
			break;
		case 13141:
			message = context.getResources().getString(2131230973);
			break;
		// In this band 65542, 65543, 65547 and 65548 have no case, so they show the default text.
		case 65537:
			message = context.getResources().getString(2131230736);
			break;
		case 65538:
			message = context.getResources().getString(2131230754);
			break;
		case 65539:
			message = context.getResources().getString(2131230807);
			break;
		case 65540:
			message = context.getResources().getString(2131230846);
			break;
		case 65541:
			message = context.getResources().getString(2131230857);
			break;
		case 65544:
			message = context.getResources().getString(2131230868);
			break;
		case 65545:
			message = context.getResources().getString(2131230741);
			break;
		case 65546:
			message = context.getResources().getString(2131231016);
			break;
		case 65549:
			message = context.getResources().getString(2131230737);
			break;
		case 65550:
			message = context.getResources().getString(2131230858);
			break;
		case 65551:
			message = context.getResources().getString(2131230739);
			break;
		case 65552:
			message = context.getResources().getString(2131230752);
			break;
		// In this band 1048580 has no case, and the numbers jump in steps (1048583 to 1048676,
		// 1048684 to 1048776). Codes in those gaps show the default text.
		case 1048576:
			message = context.getResources().getString(2131231046);
			break;
		case 1048577:
			message = context.getResources().getString(2131231048);
			break;
		case 1048578:
			message = context.getResources().getString(2131231053);
			break;
		case 1048579:
			message = context.getResources().getString(2131231051);
			break;
		case 1048581:
			message = context.getResources().getString(2131231050);
			break;
		// 1048582 and 1048583 resolve to the same resource, so editing that string changes the
		// message for both codes.
		case 1048582:
			message = context.getResources().getString(2131231191);
			break;
		case 1048583:
			message = context.getResources().getString(2131231191);
			break;
		case 1048676:
			message = context.getResources().getString(2131231188);
			break;
		case 1048677:
			message = context.getResources().getString(2131230900);
			break;
		case 1048679:
			message = context.getResources().getString(2131231197);
			break;
		case 1048680:
			message = context.getResources().getString(2131230996);
			break;
		case 1048681:
			message = context.getResources().getString(2131230860);
			break;
		case 1048683:
			message = context.getResources().getString(2131230940);
			break;
		case 1048684:
			message = context.getResources().getString(2131231000);
			break;
		case 1048776:
			message = context.getResources().getString(2131230913);
			break;
		case 1048777:
			message = context.getResources().getString(2131231013);
			break;
		case 1048778:
			message = context.getResources().getString(2131231198);
			break;
		case 1048779:
			message = context.getResources().getString(2131230997);
			break;
		case 1048780:
			message = context.getResources().getString(2131230863);
			break;
		case 1048783:
			message = context.getResources().getString(2131230824);
			break;
		case 1048784:
			message = context.getResources().getString(2131230887);
			break;
		case 1048876:
			message = context.getResources().getString(2131231027);
			break;
		case 1048877:
			message = context.getResources().getString(2131231028);
			break;
		case 1048878:
			message = context.getResources().getString(2131230825);
			break;
		case 1048879:
			message = context.getResources().getString(2131231064);
			break;
		case 1048880:
			message = context.getResources().getString(2131230745);
			break;
		case 1048881:
			message = context.getResources().getString(2131230744);
			break;
		case 1048882:
			message = context.getResources().getString(2131230743);
			break;
		case 1048883:
			message = context.getResources().getString(2131230742);
			break;
		case 1048886:
			message = context.getResources().getString(2131230896);
			break;
		case 1048887:
			message = context.getResources().getString(2131231193);
			break;
		// In this band 5242898, 5242949 and 5242961 have no case and fall to the default text.
		case 5242880:
			message = context.getResources().getString(2131231047);
			break;
		case 5242881:
			message = context.getResources().getString(2131231049);
			break;
		case 5242882:
			message = context.getResources().getString(2131231052);
			break;
		// 5242883 and 5242884 share one resource, so editing that string changes the message for
		// both codes.
		case 5242883:
			message = context.getResources().getString(2131231045);
			break;
		case 5242884:
			message = context.getResources().getString(2131231045);
			break;
		case 5242885:
			message = context.getResources().getString(2131231044);
			break;
		case 5242886:
			message = context.getResources().getString(2131231171);
			break;
		case 5242887:
			message = context.getResources().getString(2131231189);
			break;
		case 5242888:
			message = context.getResources().getString(2131231029);
			break;
		case 5242889:
			message = context.getResources().getString(2131230981);
			break;
		case 5242890:
			message = context.getResources().getString(2131230890);
			break;
		case 5242891:
			message = context.getResources().getString(2131230888);
			break;
		case 5242892:
			message = context.getResources().getString(2131231026);
			break;
		case 5242893:
			message = context.getResources().getString(2131230960);
			break;
		case 5242894:
			message = context.getResources().getString(2131230911);
			break;
		case 5242895:
			message = context.getResources().getString(2131231205);
			break;
		case 5242896:
			message = context.getResources().getString(2131231206);
			break;
		case 5242897:
			message = context.getResources().getString(2131230978);
			break;
		case 5242899:
			message = context.getResources().getString(2131231195);
			break;
		case 5242900:
			message = context.getResources().getString(2131231196);
			break;
		case 5242901:
			message = context.getResources().getString(2131231194);
			break;
		case 5242902:
			message = context.getResources().getString(2131231030);
			break;
		case 5242903:
			message = context.getResources().getString(2131231031);
			break;
		case 5242904:
			message = context.getResources().getString(2131230886);
			break;
		case 5242905:
			message = context.getResources().getString(2131230963);
			break;
		case 5242906:
			message = context.getResources().getString(2131230862);
			break;
		case 5242907:
			message = context.getResources().getString(2131230848);
			break;
		case 5242908:
			message = context.getResources().getString(2131230924);
			break;
		case 5242909:
			message = context.getResources().getString(2131230958);
			break;
		case 5242910:
			message = context.getResources().getString(2131231202);
			break;
		case 5242911:
			message = context.getResources().getString(2131230762);
			break;
		case 5242912:
			message = context.getResources().getString(2131230897);
			break;
		case 5242913:
			message = context.getResources().getString(2131230979);
			break;
		case 5242914:
			message = context.getResources().getString(2131230980);
			break;
		case 5242915:
			message = context.getResources().getString(2131230738);
			break;
		case 5242916:
			message = context.getResources().getString(2131230756);
			break;
		case 5242917:
			message = context.getResources().getString(2131230815);
			break;
		case 5242918:
			message = context.getResources().getString(2131230849);
			break;
		case 5242919:
			message = context.getResources().getString(2131230859);
			break;
		case 5242920:
			message = context.getResources().getString(2131230874);
			break;
		case 5242921:
			message = context.getResources().getString(2131230882);
			break;
		case 5242922:
			message = context.getResources().getString(2131230885);
			break;
		case 5242923:
			message = context.getResources().getString(2131230899);
			break;
		case 5242924:
			message = context.getResources().getString(2131230902);
			break;
		case 5242925:
			message = context.getResources().getString(2131230908);
			break;
		case 5242926:
			message = context.getResources().getString(2131230922);
			break;
		case 5242927:
			message = context.getResources().getString(2131230941);
			break;
		case 5242928:
			message = context.getResources().getString(2131230965);
			break;
		case 5242929:
			message = context.getResources().getString(2131230999);
			break;
		case 5242930:
			message = context.getResources().getString(2131231017);
			break;
		case 5242931:
			message = context.getResources().getString(2131231034);
			break;
		case 5242932:
			message = context.getResources().getString(2131231208);
			break;
		case 5242933:
			message = context.getResources().getString(2131231065);
			break;
		case 5242934:
			message = context.getResources().getString(2131231015);
			break;
		case 5242935:
			message = context.getResources().getString(2131230957);
			break;
		case 5242936:
			message = context.getResources().getString(2131230735);
			break;
		case 5242937:
			message = context.getResources().getString(2131230753);
			break;
		case 5242938:
			message = context.getResources().getString(2131230806);
			break;
		case 5242939:
			message = context.getResources().getString(2131230856);
			break;
		case 5242940:
			message = context.getResources().getString(2131230813);
			break;
		case 5242941:
			message = context.getResources().getString(2131230881);
			break;
		case 5242942:
			message = context.getResources().getString(2131230883);
			break;
		case 5242943:
			message = context.getResources().getString(2131230898);
			break;
		case 5242944:
			message = context.getResources().getString(2131230901);
			break;
		case 5242945:
			message = context.getResources().getString(2131230903);
			break;
		case 5242946:
			message = context.getResources().getString(2131230916);
			break;
		case 5242947:
			message = context.getResources().getString(2131230964);
			break;
		case 5242948:
			message = context.getResources().getString(2131230976);
			break;
		case 5242950:
			message = context.getResources().getString(2131231022);
			break;
		case 5242960:
			message = context.getResources().getString(2131231036);
			break;
		case 5242962:
			message = context.getResources().getString(2131231172);
			break;
		case 5242963:
			message = context.getResources().getString(2131231021);
			break;
		case 5242964:
			message = context.getResources().getString(2131231207);
			break;
		case 5242965:
			message = context.getResources().getString(2131230861);
			break;
		case 5242966:
			message = context.getResources().getString(2131231035);
			break;
		case 5242967:
			message = context.getResources().getString(2131231186);
			break;
		case 5242968:
			message = context.getResources().getString(2131231221);
			break;
		case 5242969:
			message = context.getResources().getString(2131231215);
			break;
		// From here the numbers skip ranges, for example 5242969 to 5242976, 5242982 to 5242993
		// and 5243027 to 5243039. Any code in a skipped range shows the default text.
		case 5242976:
			message = context.getResources().getString(2131231216);
			break;
		case 5242977:
			message = context.getResources().getString(2131231217);
			break;
		case 5242978:
			message = context.getResources().getString(2131231218);
			break;
		case 5242979:
			message = context.getResources().getString(2131231219);
			break;
		case 5242980:
			message = context.getResources().getString(2131231220);
			break;
		case 5242981:
			message = context.getResources().getString(2131230763);
			break;
		case 5242982:
			message = context.getResources().getString(2131230764);
			break;
		case 5242993:
			message = context.getResources().getString(2131230788);
			break;
		case 5242994:
			message = context.getResources().getString(2131230789);
			break;
		case 5242995:
			message = context.getResources().getString(2131230790);
			break;
		case 5242996:
			message = context.getResources().getString(2131230791);
			break;
		case 5242997:
			message = context.getResources().getString(2131230792);
			break;
		case 5242998:
			message = context.getResources().getString(2131230799);
			break;
		case 5242999:
			message = context.getResources().getString(2131230793);
			break;
		case 5243000:
			message = context.getResources().getString(2131230794);
			break;
		case 5243001:
			message = context.getResources().getString(2131230795);
			break;
		case 5243008:
			message = context.getResources().getString(2131230796);
			break;
		case 5243009:
			message = context.getResources().getString(2131230797);
			break;
		case 5243010:
			message = context.getResources().getString(2131230798);
			break;
		case 5243011:
			message = context.getResources().getString(2131230765);
			break;
		case 5243012:
			message = context.getResources().getString(2131230767);
			break;
		case 5243013:
			message = context.getResources().getString(2131230769);
			break;
		case 5243014:
			message = context.getResources().getString(2131230772);
			break;
		case 5243015:
			message = context.getResources().getString(2131230773);
			break;
		case 5243016:
			message = context.getResources().getString(2131230775);
			break;
		case 5243017:
			message = context.getResources().getString(2131230777);
			break;
		case 5243024:
			message = context.getResources().getString(2131230778);
			break;
		case 5243025:
			message = context.getResources().getString(2131230779);
			break;
		case 5243026:
			message = context.getResources().getString(2131230785);
			break;
		case 5243027:
			message = context.getResources().getString(2131230780);
			break;
		case 5243039:
			message = context.getResources().getString(2131230766);
			break;
		case 5243040:
			message = context.getResources().getString(2131230768);
			break;
		case 5243041:
			message = context.getResources().getString(2131230771);
			break;
		case 5243042:
			message = context.getResources().getString(2131230776);
			break;
		case 5243043:
			message = context.getResources().getString(2131230774);
			break;
		case 5243044:
			message = context.getResources().getString(2131230787);
			break;
		case 5243045:
			message = context.getResources().getString(2131230786);
			break;
		case 5243046:
			message = context.getResources().getString(2131230782);
			break;
		case 5243047:
			message = context.getResources().getString(2131230783);
			break;
		case 5243048:
			message = context.getResources().getString(2131230784);
			break;
		case 5243049:
			message = context.getResources().getString(2131230781);
			break;
		default:
			break;
		}

		// The toast is shown for every code, known or not. The same text is returned so a caller
		// can reuse it without a second lookup.
		ToastUtil.getToastUtilInstance().show(AppContext.getContext(), message);
		return message;
	}

	/**
	 * Returns true for every code, so toastErrMessage(int) always toasts. Any per-code suppression
	 * would be decided here.
	 */
	private static boolean shouldShowError(int code) {
		return true;
	}
	
	/**
	 * Shows the text for the code and discards it. Use errMessage when the text is also needed.
	 */
	public static void toastErrMessage(int code) {
		if (shouldShowError(code)) {
			showErrMessage(code);
		}
	}
	/**
	 * toast显示错误消息，消息为空时显示"未知错误"
	 * */
	public static void toastErrMessage(String errorMsg) {
		// TextUtils.isEmpty treats null and "" alike, so both get the fallback. A string of only
		// spaces is not empty and is toasted as it is.
		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = "未知错误";
		}
		
		ToastUtil.getToastUtilInstance().show(AppContext.getContext(), errorMsg);
	}
	
	/**
	 * 返回错误的文字描述（同时会toast显示）
	 * */
	public static String errMessage(int code) {
		String errMessage = showErrMessage(code);
		// showErrMessage never returns null, and unknown codes already get a non-empty default.
		// This branch is reached only when a resolved resource string is itself empty. In that
		// case the toast has already shown that empty text, and only the return value is replaced.
		if (TextUtils.isEmpty(errMessage)) {
			errMessage = "未知错误！";
		}
		
		return errMessage;
	}
	
}
