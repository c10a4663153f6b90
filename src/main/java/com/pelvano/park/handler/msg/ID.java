/*
 * Numeric codes for the messaging protocol: service codes in ServerCmd and message codes in
 * MsgCmd. Message codes come in odd/even pairs where the even code is one above its odd partner,
 * such as 0x0201/0x0202 and 0x0003/0x0004. MsgParams.getCacheKey depends on this pairing to give
 * both codes of a pair one cache key.
 */
package com.pelvano.park.handler.msg;

/**
 * Constant holder only; its nested interfaces carry the values.
 */
public interface ID
{
    /**
     * Service codes, written in hex, in a range apart from the message codes.
     */
    static public interface ServerCmd
    {
        public int yimi_accounts_system = 0x0010;      //帐号中心服务
        public int yimi_olserver_system = 0x0060;      //上下线服务
        public int yimi_cloud_system = 0x0050;         //云端服务
    }

    /**
     * In each pair the odd code starts the exchange, whether it is a client request or a server
     * notification. The even code is the reply or the confirmation.
     */
    static public interface MsgCmd
    {
        /**
         * Declaration order is not numeric, so 0x0241 comes before 0x0232; search by value. The
         * line comments mark M->B and 车主->服务器 as client to server and B->M as server to client.
         */
        public static final int
                Msg_OnlineOrOffline            = 0x0001    ,   // 上下线主体信息
                Msg_OnlineOrOfflineRsp         = 0x0002    ,
                OLMSG_StateIssued              = 0x0003    ,   // 下线推送
                OLMSG_StateConfirm             = 0x0004    ,
                OLMSG_HeartBeatReq             = 0x0005    ,   // 心跳请求
                OLMSG_HeartBeatRsp             = 0x0006    ,
                Msg_AccRegReq                  = 0x000B    ,   // 帐号注册
                Msg_AccRegRsp                  = 0x000C    ,
                Msg_AccNormalLogReq            = 0x000D    ,   // 普通登陆请求
                Msg_AccNormalLogRsp            = 0x000E    ,

                Msg_OnModeModifyLogPwdReq      = 0x00A3    ,   // 现有密码模式修改登录密码请求
                Msg_OnModeModifyLogPwdRsp      = 0x00A4    ,

                Msg_PhoneResetLogPwdCheckCodeReq   = 0x00A5,
                Msg_PhoneResetLogPwdCheckCodeRsp   = 0x00A6,

                Msg_CodeKeyResetNewLogPwdReq   = 0x00A7    ,   // 验证密钥重置新登陆密码
                Msg_CodeKeyResetNewLogPwdRsp   = 0x00A8    ,

                Msg_PhoneCodeRsp               = 0x0296    ,   // 手机端获取重置码返回值
                msg_phonecodereq               = 0x0295    ,   // 手机端获取重置码请求


                Msg_WBGetGlobalDataReq         = 0x0201     ,//获取全局数据（厂商、车系、全局参数等）
                Msg_BWGetGlobalDataRsp         = 0x0202     ,
                Msg_WBGetVehicleSerieReq       = 0x0203     ,//根据车厂id，自动注册id获取车厂下所有车系
                Msg_BWGetVehicleSerieRsp       = 0x0204     ,//服务器返回车系信息

                Msg_MBGetVehicleReq            = 0x0207     ,//获取车辆信息
                Msg_BMGetVehicleRsp            = 0x0208     ,
                Msg_MBSubmitVehicleReq         = 0x0209     ,//提交车辆信息
                Msg_BApplyParkCardeRsp         = 0x020A     ,
                Msg_MBApplyParkCardReq         = 0x020B     ,//车牌申请月卡
                Msg_BMApplyParkCardRsp         = 0x020C     ,
                Msg_MBGetParkCardReq           = 0x020D     ,//根据车牌获取封禁车位信息
                Msg_BMGetParkCardRsp           = 0x020E     ,
                Msg_MBRenewParkCardReq         = 0x020F     ,//车牌续费月卡
                Msg_BMRenewParkCardRsp         = 0x0210     ,
                Msg_MBGetParkListReq             = 0x0211     ,//获取所有的停车场
                Msg_BMGetParkListRsp           = 0x0212     ,
                Msg_MBGetParkInfoReq             = 0x0213     ,//获取某个停车场详细信息
                Msg_BMGetParkInfoRsp           = 0x0214     ,
                Msg_MBGetReserveRecordReq      = 0x0215     ,//获取所有预定记录
                Msg_BMGetReserveRecordRsp      = 0x0216     ,
                Msg_MBSubmitReserveReq         = 0x0217     ,//提交预定申请
                Msg_BMSubmitReserveRsp         = 0x0218     ,
                Msg_MBRecognitionReport        = 0x0219     ,//上报识别到车库和特征
                Msg_BMRecognitionConfirm       = 0x021A     ,
                Msg_MBGetVehicleLockRecordReq  = 0x021B     ,//获取车辆锁车记录
                Msg_BMGetVehicleLockRecordRsp  = 0x021C     ,
                Msg_MBLockVehicleReq           = 0x021D     ,//锁定车辆
                Msg_BMLockVehicleRsp            = 0x021E     ,
                Msg_BMAPPFeeReq                 = 0x021F     ,//计算车辆应缴费用
                Msg_MBAPPFeeRsp                 = 0x0220     ,
                Msg_BMAPPPayRsp                 = 0x0222     , //钱包支付
                Msg_BMParkPaidNotify             = 0x0223     , //已支付的通知
                Msg_MBParkPaidConfirm            = 0x0224     , //已支付的确认
                Msg_MBGetWalletReq                 = 0x0225     , //获取钱包信息
                Msg_BMGetWalletRsp                 = 0x0226     , //获取钱包信息
                Msg_MBGetCouponDataReq             = 0x0227     , //获取优惠券信息
                Msg_BMGetCouponDataRsp             = 0x0228     , //获取优惠券信息
                Msg_MBGetTradeRecordReq         = 0x0229     , //获取交易记录
                Msg_BMGetTradeRecordRsp          = 0x022A     , //获取交易记录
                Msg_MBGetParkingRecordReq        = 0x022F     , // M->B 获取停车记录请求
                Msg_BMDelParkingRecordRsp        = 0x0230     , // B->M 删除停车记录返回

                Msg_MBPParkCardApplyAuditConfirm= 0x0242, //车牌月卡申请审核结果确认通知
                Msg_BMParkCardApplyAuditNotify = 0x0241, //车牌月卡申请审核结果通知
                Msg_BMGetParkingRecordRsp       = 0x0232, //获取停车记录返回
                Msg_MBDelParkingRecordReq       = 0x0231, //删除停车记录请求
                Msg_MBAPPPayReq                 = 0x0221 ;//钱包支付

           /**
            * A second declaration in the same interface; all of these values lie between 0x0233
            * and 0x02E6 and keep the odd/even pairing.
            */
           static public final int  Msg_MBSetAllowAutoPayReq =0x02E3, //c->s   设置免密支付
           Msg_BMSetAllowAutoPayRsp =0x02E4, //s->c  设置免密支付返回

           Msg_MBVehicleIllegalOutConfirm        =   0x0244, //   违规车出场且缴费完成通知 车主->服务器
           Msg_BMVehicleIllegalOutNotify         =   0x0243, //   违规车出场且缴费完成通知 服务器->车主

           Msg_BMParkCardExpireNotify =   0x0245, //  封禁车位到期通知  服务器->车主
           Msg_MBParkCardExpireConfirm =   0x0246, // 封禁车位到期确认通知   车主->服务器

          Msg_MBAPPRecommendedReport =   0x0233, //推荐有礼上报
          Msg_BMReserveParkingNotify =   0x0247, //预约车位可以停车服务器->车主
          Msg_MBReserveParkingConfirm =   0x0248, //预约车位可以停车确认  车主->服务器

          Msg_BMAPPRecommendedConfirm = 0x0234, //推荐有礼回复

          Msg_MBCommentReport = 0x0235,//车辆评价上报
          Msg_BMCommentConfirm = 0x0236, //车辆评价回复


         Msg_MBDelParkCardReq = 0x02E1, //车主删除车牌申请
         Msg_BMDelParkCardRsp = 0x02E2, //回复车主删除车牌申请

         Msg_MBGetAppConfigDataReq = 0x02E5, //c-s获取应用配置信息请求
         Msg_MBGetAppConfigDataRsp = 0x02E6  ;  //s->c返回信息
    }
}
