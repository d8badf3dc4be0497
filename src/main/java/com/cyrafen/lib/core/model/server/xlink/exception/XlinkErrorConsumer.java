/*
 * Turns errors from RxJava streams into a message for the user and passes it to an overridable
 * hook, which by default shows it as a toast. An XlinkException carries an error with a numeric
 * code and a server message. When the app locale is Chinese, the code is looked up in a static
 * table of Chinese texts that is built on first use; otherwise the server message is used as it
 * is. Any other Throwable, and any code the table lacks, falls back to the throwable's own
 * message. The table is shared by all instances and filled once, so later instances reuse it.
 */
package com.cyrafen.lib.core.model.server.xlink.exception;

import android.text.TextUtils;
import android.util.SparseArray;

import com.cyrafen.commonsdk.utils.LocaleUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.Locale;

/**
 * Meant to be passed as the error Consumer of a subscription. Subclasses change what happens to
 * the resolved message by overriding act, which also receives the original throwable.
 */
public class XlinkErrorConsumer implements Consumer<Throwable> {
    /**
     * Maps server error codes to Chinese messages. It is static, so every instance shares one
     * table, and it stays null until the first Chinese-locale lookup calls init. SparseArray takes
     * int keys directly, so the seven-digit codes need no boxing.
     */
    private static SparseArray<String> sparseArray;
    /**
     * Each of these four error codes also has an entry in the table below. For example, 4001154 is
     * put with the image-captcha-required text, and 4031021 with the Access-Token-expired text.
     */
    public static final int NEED_CAPTCHA = 4001154;
    public static final int TOKEN_EXPIRED = 4031021;
    public static final int REFRESH_TOKEN_ERROR = 4001010;
    public static final int REFRESH_TOKEN_ERROR_1 = 4031022;
    /**
     * 200 has no entry in the table, so a lookup of it always misses and falls back to the
     * throwable's message.
     */
    public static final int PARAM_SUCCESS = 200;

    // Lazily builds the Chinese messages for the server error codes.
    private void init() {
        // This guard keeps the table from being rebuilt on every Chinese-locale error; once built,
        // it is never cleared.
        if (sparseArray != null) return;
        sparseArray = new SparseArray<>();
        // Codes starting at 4001001 cover rejected requests and broken business rules, such as bad
        // verification codes, existing accounts or device state.
        sparseArray.put(4001001, "请求数据字段验证不通过");
        sparseArray.put(4001002, "请求数据必须字段不可为空");
        sparseArray.put(4001003, "手机验证码不存在");
        sparseArray.put(4001004, "手机验证码错误");
        sparseArray.put(4001005, "注册的手机号已存在");
        sparseArray.put(4001006, "注册的邮箱已存在");
        sparseArray.put(4001007, "密码错误");
        sparseArray.put(4001008, "帐号不合法");
        sparseArray.put(4001009, "企业成员状态不合法");
        sparseArray.put(4001010, "刷新token不合法");
        sparseArray.put(4001011, "未知成员角色类型");
        sparseArray.put(4001012, "只有管理员才能邀请");
        sparseArray.put(4001013, "不可修改其他成员信息");
        sparseArray.put(4001014, "不能删除本人");
        sparseArray.put(4001015, "未知的产品连接类型");
        sparseArray.put(4001016, "已发布的产品不可删除");
        sparseArray.put(4001017, "固件版本已存在");
        sparseArray.put(4001018, "数据端点未知数据类型");
        sparseArray.put(4001019, "数据端点索引已存在");
        sparseArray.put(4001020, "已发布的数据端点不可删除");
        sparseArray.put(4001021, "该产品下设备MAC地址已存在");
        sparseArray.put(4001022, "不能删除已激活的设备");
        sparseArray.put(4001023, "扩展属性Key为预留字段");
        sparseArray.put(4001024, "设备扩展属性超过上限");
        sparseArray.put(4001025, "新增已存在的扩展属性");
        sparseArray.put(4001026, "更新不存在的扩展属性");
        sparseArray.put(4001027, "属性字段名不合法");
        sparseArray.put(4001028, "邮件验证码不存在");
        sparseArray.put(4001029, "邮件验证码错误");
        sparseArray.put(4001030, "用户状态不合法");
        sparseArray.put(4001031, "用户手机尚未认证");
        sparseArray.put(4001032, "用户邮箱尚未认证");
        sparseArray.put(4001033, "用户已经订阅设备");
        sparseArray.put(4001034, "用户没有订阅该设备");
        sparseArray.put(4001035, "自动升级任务名称已存在");
        sparseArray.put(4001036, "升级任务状态未知");
        sparseArray.put(4001037, "已有相同的起始版本升级任务");
        sparseArray.put(4001038, "设备激活失败");
        sparseArray.put(4001039, "设备认证失败");
        sparseArray.put(4001041, "订阅设备认证码错误");
        sparseArray.put(4001042, "授权名称已存在");
        sparseArray.put(4001043, "该告警规则名称已存在");
        sparseArray.put(4001045, "数据表名称已存在");
        sparseArray.put(4001046, "产品固件文件超过大小限制");
        sparseArray.put(4001047, "APN密钥文件超过大小限制");
        sparseArray.put(4001048, "APP的APN功能未启用");
        sparseArray.put(4001049, "产品未允许用户注册设备");
        sparseArray.put(4001050, "该类型的邮件模板已存在");
        sparseArray.put(4001051, "邮件模板正文内容参数缺失");
        sparseArray.put(4001052, "该手机今日发送短信的次数已达上限");
        sparseArray.put(4001053, "设备已经是最新版本");
        sparseArray.put(4001054, "设备不在线");
        sparseArray.put(4001055, "设备升级失败");
        sparseArray.put(4001056, "模板审核中");
        sparseArray.put(4001057, "应用类型错误");
        sparseArray.put(4001058, "数据表类型错误");
        sparseArray.put(4001059, "第三方用户验证失败");
        sparseArray.put(4001060, "图片大小超过上限");
        sparseArray.put(4001061, "用户由于多次输入错误密码已被锁定");
        sparseArray.put(4001062, "企业成员账号已经激活");
        sparseArray.put(4001063, "用户邮箱已经激活");
        sparseArray.put(4001064, "访问设备超时");
        sparseArray.put(4001065, "微信授权登录失败");
        sparseArray.put(4001066, "微博授权登录失败");
        sparseArray.put(4001067, "获取QQ用户信息失败");
        sparseArray.put(4001068, "获取微信用户信息失败");
        sparseArray.put(4001069, "获取微博用户信息失败");
        sparseArray.put(4001070, "获取第三方用户信息失败");
        sparseArray.put(4001071, "AccessKey不可用");
        sparseArray.put(4001072, "AccessKey错误");
        sparseArray.put(4001073, "该Mac地址的设备已经授权");
        sparseArray.put(4001074, "该Mac地址的设备未授权");
        sparseArray.put(4001075, "无效的转发URL");
        sparseArray.put(4001076, "用户不是该设备的管理员");
        sparseArray.put(4001077, "微信授权配置参数无效");
        sparseArray.put(4001078, "产品授权中");
        sparseArray.put(4001079, "管理员账号密码错误");
        sparseArray.put(4001080, "配额达到上限");
        sparseArray.put(4001081, "访问邮件服务商异常");
        sparseArray.put(4001082, "云迁移任务不存在");
        sparseArray.put(4001083, "云迁移任务已存在");
        sparseArray.put(4001084, "云迁移任务取消");
        sparseArray.put(4001085, "云迁移任务完成");
        sparseArray.put(4001086, "产品连接类型并非PC类型");
        sparseArray.put(4001087, "产品不允许激活注册设备");
        sparseArray.put(4001088, "邮件域名超过上限");
        sparseArray.put(4001089, "未知的快照类型");
        sparseArray.put(4001090, "该应用插件类型已存在");
        sparseArray.put(4001091, "产品已经发布");
        sparseArray.put(4001092, "应用插件已存在");
        sparseArray.put(4001093, "标签搜索运算符未知");
        sparseArray.put(4001094, "手机号已被使用");
        sparseArray.put(4001095, "非法URL");
        sparseArray.put(4001096, "邮箱已被使用");
        sparseArray.put(4001097, "设备授权码验证错误");
        sparseArray.put(4001098, "向设备发送probe包失败");
        sparseArray.put(4001099, "自定义角色使用中");
        sparseArray.put(4001100, "splashWnd图片数量达到上限");
        sparseArray.put(4001101, "xfile最大数量");
        sparseArray.put(4001102, "密码过于简单");
        sparseArray.put(4001103, "生成二维码信息数量超过上限");
        sparseArray.put(4001104, "广播消息类型未知");
        sparseArray.put(4001105, "广播消息动作类型未知");
        sparseArray.put(4001106, "广播消息目标地址类型未知");
        sparseArray.put(4001107, "用户不是第三方用户");
        sparseArray.put(4001108, "用户已初始化登录密码");
        sparseArray.put(4001109, "用户已绑定第三方帐号");
        sparseArray.put(4001110, "解除绑定第三方帐号失败,请保证至少保留一个第三方帐号信息或者Xlink帐号信息");
        sparseArray.put(4001111, "设备地理位置信息不存在");
        sparseArray.put(4001112, "未知的设备固件类型");
        sparseArray.put(4001113, "未知的固件升级任务类型");
        sparseArray.put(4001114, "设备ID与调用凭证不对应");
        sparseArray.put(4001115, "未知的用户性别");
        sparseArray.put(4001116, "用户区域设置错误");
        sparseArray.put(4001117, "经销商已被停用");
        sparseArray.put(4001118, "大客户已被停用");
        sparseArray.put(4001119, "推送任务不存在");
        sparseArray.put(4001120, "企业云迁移任务不存在");
        sparseArray.put(4001121, "设备未激活");
        sparseArray.put(4001122, "设备区域设置错误");
        sparseArray.put(4001123, "推送任务已经开启，不可重复开启");
        sparseArray.put(4001124, "用户未初始化密码");
        sparseArray.put(4001125, "用户自定义的第三方账户已被绑定");
        sparseArray.put(4001126, "QQ账户已被绑定");
        sparseArray.put(4001127, "微信账户已被绑定");
        sparseArray.put(4001128, "微博账户已被绑定");
        sparseArray.put(4001129, "未识别的二维码");
        sparseArray.put(4001130, "未知的Home邀请");
        sparseArray.put(4001131, "Home邀请状态错误");
        sparseArray.put(4001132, "Home超级管理员不可删除");
        sparseArray.put(4001133, "Home创建者不可退出");
        sparseArray.put(4001134, "必须为Home邀请者");
        sparseArray.put(4001134, "该用户已在Home成员列表中");
        sparseArray.put(4001135, "用户归属在不同Home下");
        sparseArray.put(4001136, "Home成员已达到限制");
        sparseArray.put(4001137, "未启用应用");
        sparseArray.put(4001138, "未知升级任务类型");
        sparseArray.put(4001139, "不允许多个管理员");
        sparseArray.put(4001140, "设备不归属在Home中");
        sparseArray.put(4001141, "设备因扫描策略原因订阅失败");
        sparseArray.put(4001142, "固件在启动的升级任务中不能被修改");
        sparseArray.put(4001143, "未知的经销商销售记录中客户类型");
        sparseArray.put(4001144, "应用未被授权");
        sparseArray.put(4001145, "未知的应用状态");
        sparseArray.put(4001146, "微信设备授权任务不是正在进行");
        sparseArray.put(4001147, "导入的设备mac地址或者sn重复");
        sparseArray.put(4001148, "设备的sn已存在");
        sparseArray.put(4001149, "快照统计规则统计粒度未知");
        sparseArray.put(4001150, "快照规则的统计规则超过限额");
        sparseArray.put(4001151, "快照规则不包含数据端点");
        sparseArray.put(4001152, "快照统计规则统计方式未知");
        sparseArray.put(4001153, "智能互联的指令不合法");
        sparseArray.put(4001154, "需要进行图片验证码");
        sparseArray.put(4001155, "未知的图片验证码");
        sparseArray.put(4001156, "错误的图片验证码");
        sparseArray.put(4001157, "快照规则不支持有统计规则");
        sparseArray.put(4001158, "排序方式类型未知");
        sparseArray.put(4001159, "快照统计规则未知类型");
        sparseArray.put(4001160, "快照规则有统计规则");
        sparseArray.put(4001161, "无效的oauth授权应用");
        sparseArray.put(4001162, "无效的oauth回调URI");
        sparseArray.put(4001163, "无效的oauth的scope列表");
        sparseArray.put(4001164, "无效的oauth授权码");
        sparseArray.put(4001165, "无效的oauth请求类型");
        sparseArray.put(4001166, "oauth授权失败");
        sparseArray.put(4001167, "快照统计规则未知状态");
        sparseArray.put(4001168, "oauth access token无效");
        sparseArray.put(4001169, "twitter用户已经存在");
        sparseArray.put(4001170, "facebook用户已经存在");
        sparseArray.put(4001171, "oauth版本未知");
        sparseArray.put(4001172, "导出任务未知状态");
        sparseArray.put(4001173, "导出任务不是处于已完成导出状态");
        sparseArray.put(4001174, "导出任务已过期");
        sparseArray.put(4001175, "未知的扩展属性");
        sparseArray.put(4001176, "销售信息不存在");
        sparseArray.put(4001177, "大客户用户名已存在");
        sparseArray.put(4001178, "数据端点来源类型未知");
        sparseArray.put(4001179, "经销商账号已存在");
        sparseArray.put(4001180, "未知的复合查询逻辑");
        sparseArray.put(4001181, "手机区号错误");
        sparseArray.put(4001182, "设备日志类型未知");
        sparseArray.put(4001183, "非应用类型的数据端点");
        sparseArray.put(4001184, "产品连接类型不是蓝牙类型");
        sparseArray.put(4001185, "第三方用户账号URL校验失败");
        sparseArray.put(4001186, "未设置子设备功能的相关配置");
        sparseArray.put(4001187, "子设备网关的能力的配置项错误");
        sparseArray.put(4001188, "网关能力类型未知");
        sparseArray.put(4001189, "耗材数据类型未知");
        sparseArray.put(4001190, "设备授权的最大数量达到限制");
        sparseArray.put(4001191, "设备已经设置所归属Home");
        sparseArray.put(4001192, "企业别名已存在");
        sparseArray.put(4001193, "语音模板的数据端点可设置个数超过5个");
        sparseArray.put(4001194, "一个数据端点的语音模板超过3个");
        sparseArray.put(4001195, "语音模板已经存在");
        sparseArray.put(4001196, "语音模板不存在");
        sparseArray.put(4001197, "语音模板不合法");
        sparseArray.put(4001198, "home的房间名称重复");
        sparseArray.put(4001199, "home的房间zone名称重复");
        sparseArray.put(4001200, "home的房间数超出限制");
        sparseArray.put(4001201, "home的zone数超出限制");
        sparseArray.put(4001202, "设备不能被解除订阅");
        sparseArray.put(4001203, "home的设备不属于房间");
        // Codes from 4031001 cover access denial, missing permissions and Access-Token problems.
        sparseArray.put(4031001, "禁止访问");
        sparseArray.put(4031002, "禁止访问，需要Access-Token");
        sparseArray.put(4031003, "无效的Access-Token");
        sparseArray.put(4031004, "需要企业的调用权限");
        sparseArray.put(4031005, "需要企业管理员权限");
        sparseArray.put(4031006, "需要数据操作权限");
        sparseArray.put(4031007, "禁止访问私有数据");
        sparseArray.put(4031008, "分享已经被取消");
        sparseArray.put(4031009, "分享已经接受");
        sparseArray.put(4031010, "用户没有订阅设备，不能执行操作");
        sparseArray.put(4031011, "应用插件认证不通过");
        sparseArray.put(4031012, "分享已经失效");
        sparseArray.put(4031013, "设备不能被订阅");
        sparseArray.put(4031014, "需要home的管理员及以上的权限");
        sparseArray.put(4031015, "需要home的创建者权限");
        sparseArray.put(4031016, "Home访客过期");
        sparseArray.put(4031017, "需要home的超级管理员权限");
        sparseArray.put(4031018, "应用提供商身份签名无效");
        sparseArray.put(4031019, "Oauth的token没有权限调用接口");
        sparseArray.put(4031020, "需要大客户组织用户管理员权限");
        sparseArray.put(4031021, "Access-Token过期");
        sparseArray.put(4031022, "Access-Token被刷新");
        // Codes from 4041001 cover resources that do not exist, such as URL, product, device, user
        // or rule.
        sparseArray.put(4041001, "URL找不到");
        sparseArray.put(4041002, "企业成员帐号不存在");
        sparseArray.put(4041003, "企业成员不存在");
        sparseArray.put(4041004, "激活的成员邮箱不存在");
        sparseArray.put(4041005, "产品信息不存在");
        sparseArray.put(4041006, "产品固件不存在");
        sparseArray.put(4041007, "数据端点不存在");
        sparseArray.put(4041008, "设备不存在");
        sparseArray.put(4041009, "设备扩展属性不存在");
        sparseArray.put(4041010, "企业不存在");
        sparseArray.put(4041011, "用户不存在");
        sparseArray.put(4041012, "用户扩展属性不存在");
        sparseArray.put(4041013, "升级任务不存在");
        sparseArray.put(4041014, "第三方身份授权不存在");
        sparseArray.put(4041015, "告警规则不存在");
        sparseArray.put(4041016, "数据表不存在");
        sparseArray.put(4041017, "数据不存在");
        sparseArray.put(4041018, "分享资源不存在");
        sparseArray.put(4041019, "企业邮箱不存在");
        sparseArray.put(4041020, "APP不存在");
        sparseArray.put(4041021, "产品转发规则不存在");
        sparseArray.put(4041022, "邮件模板不存在");
        sparseArray.put(4041023, "第三方用户验证URL不存在");
        sparseArray.put(4041024, "AccessKey不存在");
        sparseArray.put(4041025, "微信授权配置不存在");
        sparseArray.put(4041026, "快照规则不存在");
    }

    @Override
    public void accept(Throwable throwable) {
        // Delegating to a public method lets the same handling be called directly, without going
        // through the Consumer interface.
        handleXlinkException(throwable);
    }

    /**
     * The default action shows the message as a toast and ignores the throwable. The message can
     * be null when the source chosen in handleXlinkException returned null.
     */
    protected void act(String message, Throwable throwable) {
        ToastUtils.show(message);
    }

    /**
     * Picks the message in one of three ways, then calls act once with that message and the
     * original throwable.
     */
    public void handleXlinkException(Throwable throwable) {
        String message;
        if (throwable instanceof XlinkException) {
            // Locale.equals compares language, country and variant. So the Chinese table is used
            // only when the current locale matches Locale.CHINESE in all three; a locale that also
            // carries a country takes the server-message branch.
            if (!Locale.CHINESE.equals(LocaleUtils.getInstance().getLocale())) {
                // Outside Chinese, the text comes from the error object the server returned, not
                // from the exception's own message.
                message = ((XlinkException) throwable).getError().getMsg();
            } else {
                // This must run before the lookup, because the static table is null until the
                // first call.
                init();
                // SparseArray.get returns null for an absent code, and TextUtils.isEmpty treats
                // null and an empty string alike. Trace: code 4001007 finds the wrong-password
                // text and uses it. Code 4001999 has no entry, so get gives null and the else
                // branch takes throwable.getMessage().
                if (!TextUtils.isEmpty(sparseArray.get(((XlinkException) throwable).getError().getCode()))) {
                    message = sparseArray.get(((XlinkException) throwable).getError().getCode());
                } else {
                    // For a code without an entry, the exception's own message is shown here, not
                    // the server's getMsg text.
                    message = throwable.getMessage();
                }
            }
        } else {
            // A Throwable that is not an XlinkException always uses its own message, whatever the
            // locale.
            message = throwable.getMessage();
        }
        // All three branches end here, so overriding act in a subclass is enough to change the
        // reaction to every error.
        act(message, throwable);
    }
}
