/*
 * Turns numeric error codes into localized text and shows it as a toast, or toasts a
 * caller-supplied string directly. showErrMessage holds the code table: a switch picks a string
 * resource from the application context, or keeps a fixed generic text, then toasts the result and
 * returns it. toastErrMessage(int) runs that lookup only for its toast, and errMessage(int) runs
 * it and also hands back the text. toastErrMessage(String) skips the table and toasts the given
 * text with its own fallback. Every public entry point therefore displays a toast, and none
 * returns text without showing it.
 */
package com.pelvano.park.handler;

import android.content.Context;
import android.text.TextUtils;

import com.pelvano.park.R;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.ToastUtil;

public class ErrorMessages {
	
	/**
	 * 根据错误码取得错误描述并toast显示，返回该描述
	 * */
	private static String showErrMessage(int code) {
		// Resources come from the application-wide context that AppContext returns, so callers
		// need no Context of their own; the toast below fetches that context again.
		Context context = AppContext.getContext();
		// This stays the result for any code with no case below, such as 0, a negative code or a
		// gap like 65542; it is a literal, not a resource, so it is not localized.
		String message = "抱歉，发生未知错误";
		// Each case overwrites message with one string resource and then breaks; the break stops a
		// match from falling through and replacing the text with the next case's resource.
		// Example: code 6001 sets message to R.string.payCanceled and skips the rest, and that
		// string is toasted and returned.
		switch (code) {
		// Codes match by exact value only, with no range matching, so 503 goes to default even
		// though 500 to 502 are listed.
		case 500:
			message = context.getResources().getString(R.string.doconnectrsrsp_failure_error);
			break;
		case 501:
			message = context.getResources().getString(R.string.DoClose_error);
			break;
		case 502:
			message = context.getResources().getString(R.string.doconnectrsrsp_failure_ok);
			break;
		// 1010 and 13141 stand alone between the other groups, so neighbouring values such as 1011
		// get the generic text.
		case 1010:
			message = context.getResources().getString(R.string.order_error);
			break;
		// 4000, 6001, 6002 and 8000 map to the resources named pay...; codes in between, like
		// 6000, have no case.
		case 4000:
			message = context.getResources().getString(R.string.payFailed);
			break;
		case 6001:
			message = context.getResources().getString(R.string.payCanceled);
			break;
		case 6002:
			message = context.getResources().getString(R.string.payNetFailed);
			break;
		case 8000:
			message = context.getResources().getString(R.string.payWaiting);
			break;
		case 13141:
			message = context.getResources().getString(R.string.orertime_error);
			break;
		// 65537 to 65552 is not contiguous: 65542, 65543, 65547 and 65548 have no case and get the
		// generic text.
		case 65537:
			message = context.getResources().getString(R.string.a_error_insert_system);
			break;
		case 65538:
			message = context.getResources().getString(R.string.b_error_insert_system);
			break;
		case 65539:
			message = context.getResources().getString(R.string.c_error_insert_system);
			break;
		case 65540:
			message = context.getResources().getString(R.string.d_error_insert_system);
			break;
		case 65541:
			message = context.getResources().getString(R.string.e_error_insert_system);
			break;
		case 65544:
			message = context.getResources().getString(R.string.f_error_insert_system);
			break;
		case 65545:
			message = context.getResources().getString(R.string.ac_error_insert_system);
			break;
		case 65546:
			message = context.getResources().getString(R.string.qe_error_insert_system);
			break;
		case 65549:
			message = context.getResources().getString(R.string.aa_error_insert_system);
			break;
		case 65550:
			message = context.getResources().getString(R.string.ee_error_insert_system);
			break;
		case 65551:
			message = context.getResources().getString(R.string.ab_error_insert_system);
			break;
		case 65552:
			message = context.getResources().getString(R.string.aq_error_insert_system);
			break;
		// This run is sparse as well; for example 1048580 and everything from 1048584 through
		// 1048675 have no case.
		case 1048576:
			message = context.getResources().getString(R.string.server_busy_error);
			break;
		case 1048577:
			message = context.getResources().getString(R.string.server_maintain_error);
			break;
		case 1048578:
			message = context.getResources().getString(R.string.server_upgrade_error);
			break;
		case 1048579:
			message = context.getResources().getString(R.string.server_sql_exception_error);
			break;
		case 1048581:
			message = context.getResources().getString(R.string.server_native_time_exception_error);
			break;
		case 1048582:
			message = context.getResources().getString(R.string.user_data_load_checking_error);
			break;
		// 1048582 and 1048583 resolve to the same resource, user_data_load_checking_error, so the
		// returned text cannot tell them apart.
		case 1048583:
			message = context.getResources().getString(R.string.user_data_load_checking_error);
			break;
		case 1048676:
			message = context.getResources().getString(R.string.undefine_req_msg_error);
			break;
		case 1048677:
			message = context.getResources().getString(R.string.json_foramt_error);
			break;
		case 1048679:
			message = context.getResources().getString(R.string.username_format_error);
			break;
		case 1048680:
			message = context.getResources().getString(R.string.phone_format_error);
			break;
		case 1048681:
			message = context.getResources().getString(R.string.email_format_error);
			break;
		case 1048683:
			message = context.getResources().getString(R.string.nickname_out_of_size_error);
			break;
		case 1048684:
			message = context.getResources().getString(R.string.pre_out_of_size_error);
			break;
		// In this run 1048781 and 1048782 have no case.
		case 1048776:
			message = context.getResources().getString(R.string.login_acccount_unexist_error);
			break;
		case 1048777:
			message = context.getResources().getString(R.string.pwd_no_matching_error);
			break;
		case 1048778:
			message = context.getResources().getString(R.string.username_registered_error);
			break;
		case 1048779:
			message = context.getResources().getString(R.string.phone_registered_error);
			break;
		case 1048780:
			message = context.getResources().getString(R.string.error_registered_error);
			break;
		case 1048783:
			message = context.getResources().getString(R.string.code_no_matching_error);
			break;
		case 1048784:
			message = context.getResources().getString(R.string.illegality_req_data_error);
			break;
		case 1048876:
			message = context.getResources().getString(R.string.req_code_much_error);
			break;
		case 1048877:
			message = context.getResources().getString(R.string.req_code_today_count_error);
			break;
		case 1048878:
			message = context.getResources().getString(R.string.code_over_error);
			break;
		case 1048879:
			message = context.getResources().getString(R.string.sms_over_error);
			break;
		case 1048880:
			message = context.getResources().getString(R.string.acc_freeze_error);
			break;
		case 1048881:
			message = context.getResources().getString(R.string.acc_deleteed_error);
			break;
		case 1048882:
			message = context.getResources().getString(R.string.acc_begin_lock_error);
			break;
		case 1048883:
			message = context.getResources().getString(R.string.acc_be_weet_lock_error);
			break;
		// 1048884 and 1048885 have no case, between 1048883 and this entry.
		case 1048886:
			message = context.getResources().getString(R.string.invaild_ser_number_error);
			break;
		case 1048887:
			message = context.getResources().getString(R.string.user_lawlessness_card);
			break;
		// 5242880 starts the longest run. Most resources here have names ending in
		// yimi_cloud_error, but some do not, such as hh_cloud_error and qq_cloud_error.
		case 5242880:
			message = context.getResources().getString(R.string.server_busy_yimi_cloud_error);
			break;
		case 5242881:
			message = context.getResources().getString(R.string.server_maintain_yimi_cloud_error);
			break;
		case 5242882:
			message = context.getResources().getString(R.string.server_updateing_yimi_cloud_error);
			break;
		case 5242883:
			message = context.getResources().getString(R.string.server_access_database_yimi_cloud_error1);
			break;
		// 5242883 and 5242884 share server_access_database_yimi_cloud_error1, so both codes
		// produce identical text.
		case 5242884:
			message = context.getResources().getString(R.string.server_access_database_yimi_cloud_error1);
			break;
		case 5242885:
			message = context.getResources().getString(R.string.server_access_cache_exception_yimi_cloud_error);
			break;
		case 5242886:
			message = context.getResources().getString(R.string.system_time_exception_yimi_cloud_error);
			break;
		case 5242887:
			message = context.getResources().getString(R.string.undefine_request_msg_yimi_cloud_error);
			break;
		case 5242888:
			message = context.getResources().getString(R.string.request_json_format_yimi_cloud_error);
			break;
		case 5242889:
			message = context.getResources().getString(R.string.parser_TLV_exception_yimi_cloud_error);
			break;
		case 5242890:
			message = context.getResources().getString(R.string.impact_login_format_yimi_cloud_error);
			break;
		case 5242891:
			message = context.getResources().getString(R.string.illegitimacy_login_yimi_cloud_error);
			break;
		case 5242892:
			message = context.getResources().getString(R.string.repetition_submit_yimi_cloud_error);
			break;
		case 5242893:
			message = context.getResources().getString(R.string.not_select_result_yimi_cloud_error);
			break;
		case 5242894:
			message = context.getResources().getString(R.string.locked_card__yimi_cloud_error);
			break;
		case 5242895:
			message = context.getResources().getString(R.string.wallet_deficiency_not_pay_yimi_cloud_error);
			break;
		case 5242896:
			message = context.getResources().getString(R.string.wallet_exception_not_pay_yimi_cloud_error);
			break;
		case 5242897:
			message = context.getResources().getString(R.string.parking_not_support_wallet_pay_yimi_cloud_error);
			break;
		// 5242898 has no case, so it shows the generic text even though both of its neighbours are
		// mapped.
		case 5242899:
			message = context.getResources().getString(R.string.user_not_wallet_yimi_cloud_error);
			break;
		case 5242900:
			message = context.getResources().getString(R.string.user_unallow_system_operator_yimi_cloud_error);
			break;
		case 5242901:
			message = context.getResources().getString(R.string.user_not_binging_this_car_yimi_cloud_error);
			break;
		case 5242902:
			message = context.getResources().getString(R.string.request_params_ill_yimi_cloud_error);
			break;
		case 5242903:
			message = context.getResources().getString(R.string.request_params_yimi_cloud_error);
			break;
		case 5242904:
			message = context.getResources().getString(R.string.ill_pay_statu_yimi_cloud_error);
			break;
		case 5242905:
			message = context.getResources().getString(R.string.num_beyond_yimi_cloud_error);
			break;
		case 5242906:
			message = context.getResources().getString(R.string.error_feed_yimi_cloud_error);
			break;
		case 5242907:
			message = context.getResources().getString(R.string.data_repeat_statu_yimi_cloud_error);
			break;
		case 5242908:
			message = context.getResources().getString(R.string.month_card_conflict_yimi_cloud_error);
			break;
		case 5242909:
			message = context.getResources().getString(R.string.normal_card_conflict_yimi_cloud_error);
			break;
		case 5242910:
			message = context.getResources().getString(R.string.vip_conflict_yimi_cloud_error);
			break;
		case 5242911:
			message = context.getResources().getString(R.string.blacklist_conflict_yimi_cloud_error);
			break;
		case 5242912:
			message = context.getResources().getString(R.string.invalid_db_operate_yimi_cloud_error);
			break;
		case 5242913:
			message = context.getResources().getString(R.string.parking_unalow_pay_month_card_yimi_cloud_error);
			break;
		case 5242914:
			message = context.getResources().getString(R.string.parking_unalow_renewpay_month_card_yimi_cloud_error);
			break;
		case 5242915:
			message = context.getResources().getString(R.string.aa_yimi_cloud_error);
			break;
		case 5242916:
			message = context.getResources().getString(R.string.bb_yimi_cloud_error);
			break;
		case 5242917:
			message = context.getResources().getString(R.string.cc_yimi_cloud_error);
			break;
		case 5242918:
			message = context.getResources().getString(R.string.dd_yimi_cloud_error);
			break;
		case 5242919:
			message = context.getResources().getString(R.string.ee_yimi_cloud_error);
			break;
		case 5242920:
			message = context.getResources().getString(R.string.ff_yimi_cloud_error);
			break;
		case 5242921:
			message = context.getResources().getString(R.string.gg_yimi_cloud_error);
			break;
		case 5242922:
			message = context.getResources().getString(R.string.hh_cloud_error);
			break;
		case 5242923:
			message = context.getResources().getString(R.string.jj_yimi_cloud_error);
			break;
		case 5242924:
			message = context.getResources().getString(R.string.kk_yimi_cloud_error);
			break;
		case 5242925:
			message = context.getResources().getString(R.string.ll_yimi_cloud_error);
			break;
		case 5242926:
			message = context.getResources().getString(R.string.mm_yimi_cloud_error);
			break;
		case 5242927:
			message = context.getResources().getString(R.string.nn_yimi_cloud_error);
			break;
		case 5242928:
			message = context.getResources().getString(R.string.oo_yimi_cloud_error);
			break;
		case 5242929:
			message = context.getResources().getString(R.string.pp_yimi_cloud_error);
			break;
		case 5242930:
			message = context.getResources().getString(R.string.qq_cloud_error);
			break;
		case 5242931:
			message = context.getResources().getString(R.string.rr_yimi_cloud_error);
			break;
		case 5242932:
			message = context.getResources().getString(R.string.ww_yimi_cloud_error);
			break;
		case 5242933:
			message = context.getResources().getString(R.string.ss_yimi_cloud_error);
			break;
		case 5242934:
			message = context.getResources().getString(R.string.qa_yimi_cloud_error);
			break;
		case 5242935:
			message = context.getResources().getString(R.string.none_vehicle_of_the_user_is_in_the_park);
			break;
		case 5242936:
			message = context.getResources().getString(R.string.a_cloud_error);
			break;
		case 5242937:
			message = context.getResources().getString(R.string.b_cloud_error);
			break;
		case 5242938:
			message = context.getResources().getString(R.string.c_cloud_error);
			break;
		case 5242939:
			message = context.getResources().getString(R.string.e_cloud_error);
			break;
		case 5242940:
			message = context.getResources().getString(R.string.car_is_month_card);
			break;
		case 5242941:
			message = context.getResources().getString(R.string.g_cloud_error);
			break;
		case 5242942:
			message = context.getResources().getString(R.string.h_cloud_error);
			break;
		case 5242943:
			message = context.getResources().getString(R.string.j_cloud_error);
			break;
		case 5242944:
			message = context.getResources().getString(R.string.k_cloud_error);
			break;
		case 5242945:
			message = context.getResources().getString(R.string.l_cloud_error);
			break;
		case 5242946:
			message = context.getResources().getString(R.string.m_cloud_error);
			break;
		case 5242947:
			message = context.getResources().getString(R.string.o_cloud_error);
			break;
		case 5242948:
			message = context.getResources().getString(R.string.p_cloud_error);
			break;
		// The run jumps here: 5242949, 5242951 through 5242959, and 5242961 are unmapped.
		case 5242950:
			message = context.getResources().getString(R.string.r_cloud_error);
			break;
		case 5242960:
			message = context.getResources().getString(R.string.s_cloud_error);
			break;
		case 5242962:
			message = context.getResources().getString(R.string.t_cloud_error);
			break;
		case 5242963:
			message = context.getResources().getString(R.string.qw_cloud_error);
			break;
		case 5242964:
			message = context.getResources().getString(R.string.we_cloud_error);
			break;
		case 5242965:
			message = context.getResources().getString(R.string.er_cloud_error);
			break;
		case 5242966:
			message = context.getResources().getString(R.string.rt_cloud_error);
			break;
		case 5242967:
			message = context.getResources().getString(R.string.ty_cloud_error);
			break;
		case 5242968:
			message = context.getResources().getString(R.string.yu_cloud_error);
			break;
		case 5242969:
			message = context.getResources().getString(R.string.ya_cloud_error);
			break;
		// 5242970 through 5242975 are unmapped, between ya_cloud_error and yb_cloud_error.
		case 5242976:
			message = context.getResources().getString(R.string.yb_cloud_error);
			break;
		case 5242977:
			message = context.getResources().getString(R.string.yc_cloud_error);
			break;
		case 5242978:
			message = context.getResources().getString(R.string.yd_cloud_error);
			break;
		case 5242979:
			message = context.getResources().getString(R.string.ye_cloud_error);
			break;
		case 5242980:
			message = context.getResources().getString(R.string.yf_cloud_error);
			break;
		case 5242981:
			message = context.getResources().getString(R.string.bs_cloud_error);
			break;
		case 5242982:
			message = context.getResources().getString(R.string.bs_cloud_error_aa);
			break;
		// 5242983 through 5242992 have no case.
		case 5242993:
			message = context.getResources().getString(R.string.bs_cloud_error_bb);
			break;
		case 5242994:
			message = context.getResources().getString(R.string.bs_cloud_error_cc);
			break;
		case 5242995:
			message = context.getResources().getString(R.string.bs_cloud_error_dd);
			break;
		case 5242996:
			message = context.getResources().getString(R.string.bs_cloud_error_ee);
			break;
		case 5242997:
			message = context.getResources().getString(R.string.bs_cloud_error_ff);
			break;
		case 5242998:
			message = context.getResources().getString(R.string.bs_cloud_error_gg);
			break;
		case 5242999:
			message = context.getResources().getString(R.string.bs_cloud_error_ga);
			break;
		case 5243000:
			message = context.getResources().getString(R.string.bs_cloud_error_gb);
			break;
		case 5243001:
			message = context.getResources().getString(R.string.bs_cloud_error_gc);
			break;
		// 5243002 through 5243007 have no case.
		case 5243008:
			message = context.getResources().getString(R.string.bs_cloud_error_gd);
			break;
		case 5243009:
			message = context.getResources().getString(R.string.bs_cloud_error_ge);
			break;
		case 5243010:
			message = context.getResources().getString(R.string.bs_cloud_error_gf);
			break;
		case 5243011:
			message = context.getResources().getString(R.string.bs_cloud_error_ab);
			break;
		case 5243012:
			message = context.getResources().getString(R.string.bs_cloud_error_ac);
			break;
		case 5243013:
			message = context.getResources().getString(R.string.bs_cloud_error_ad);
			break;
		case 5243014:
			message = context.getResources().getString(R.string.bs_cloud_error_ae);
			break;
		case 5243015:
			message = context.getResources().getString(R.string.bs_cloud_error_af);
			break;
		case 5243016:
			message = context.getResources().getString(R.string.bs_cloud_error_ag);
			break;
		case 5243017:
			message = context.getResources().getString(R.string.bs_cloud_error_ah);
			break;
		// 5243018 through 5243023 have no case.
		case 5243024:
			message = context.getResources().getString(R.string.bs_cloud_error_aj);
			break;
		case 5243025:
			message = context.getResources().getString(R.string.bs_cloud_error_ak);
			break;
		case 5243026:
			message = context.getResources().getString(R.string.bs_cloud_error_am);
			break;
		case 5243027:
			message = context.getResources().getString(R.string.bs_cloud_error_al);
			break;
		// 5243028 through 5243038 are unmapped. The table ends at 5243049, and any higher code
		// uses the generic text.
		case 5243039:
			message = context.getResources().getString(R.string.bs_cloud_error_abb);
			break;
		case 5243040:
			message = context.getResources().getString(R.string.bs_cloud_error_acc);
			break;
		case 5243041:
			message = context.getResources().getString(R.string.bs_cloud_error_adsd);
			break;
		case 5243042:
			message = context.getResources().getString(R.string.bs_cloud_error_agg);
			break;
		case 5243043:
			message = context.getResources().getString(R.string.bs_cloud_error_aff);
			break;
		case 5243044:
			message = context.getResources().getString(R.string.bs_cloud_error_aww);
			break;
		case 5243045:
			message = context.getResources().getString(R.string.bs_cloud_error_aqq);
			break;
		case 5243046:
			message = context.getResources().getString(R.string.bs_cloud_error_ale);
			break;
		case 5243047:
			message = context.getResources().getString(R.string.bs_cloud_error_alf);
			break;
		case 5243048:
			message = context.getResources().getString(R.string.bs_cloud_error_alg);
			break;
		case 5243049:
			message = context.getResources().getString(R.string.bs_cloud_error_ala);
			break;
		// Unmatched codes leave message at its generic initial value, and nothing is logged for
		// them.
		default:
			break;
		}

		// The toast appears on every call, matched or not, before the text is returned, so a
		// caller that only wants the text still gets the toast.
		ToastUtil.getToastUtilInstance().show(AppContext.getContext(), message);
		// Always non-null: it is either the literal above or a resource string, and it is empty
		// only if the chosen resource is itself empty.
		return message;
	}

	/**
	 * Returns true for every code, so toastErrMessage(int) shows a toast for all codes, including
	 * those the table does not know.
	 */
	private static boolean shouldShowError(int code) {
		return true;
	}
	
	/**
	 * Discards the text that showErrMessage returns; errMessage is the variant that also returns
	 * it.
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
		// TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
		// becomes the fallback text; a whitespace-only string is toasted as it is.
		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = "未知错误";
		}
		
		// Unlike the int overload, this does no table lookup, and the caller's text is shown
		// verbatim.
		ToastUtil.getToastUtilInstance().show(AppContext.getContext(), errorMsg);
	}
	
	/**
	 * 返回错误的文字描述（同时会toast显示）
	 * */
	public static String errMessage(int code) {
		// The lookup toasts before it returns, so calling errMessage also displays the message.
		String errMessage = showErrMessage(code);
		// showErrMessage returns only the generic literal or a resource string, so this fallback
		// applies only when that resource is empty. In that case the returned text differs from
		// the empty toast already shown.
		if (TextUtils.isEmpty(errMessage)) {
			errMessage = "未知错误！";
		}
		
		return errMessage;
	}
	
}
