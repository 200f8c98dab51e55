/*
 * Integer tags for EventBusBean events; each constant has a distinct value so a tag maps to
 * exactly one event kind.
 */
package com.syrazo.koqwet.saomiao.entity.event;

public interface EventTagConfig {

  /**
   * VIP弹窗已关闭
   */
  int TAG_VIP_DIALOG_CLOSE = 10000;
  /**
   * VIP相关数据请求成功
   */
  int TAG_VIP_DATA_REQ_SUCCESS = 10001;
  /**
   * 创建条形码
   */
  int TAG_CREATE_BARCODE = 10002;
  /**
   * 创建二维码
   */
  int TAG_CREATE_QR_CODE = 10003;
  /**
   * 刷新用户状态
   */
  int TAG_REFRESH_USER_STATUS = 99999;
}
