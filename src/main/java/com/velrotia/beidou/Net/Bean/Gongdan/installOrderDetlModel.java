/*
 * Install details for one vehicle in a work order: owner, plate and vehicle attributes, the ids of
 * the devices fitted with their install positions, and photos.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import com.velrotia.beidou.Net.Bean.consumerModel;
import com.velrotia.beidou.Net.Bean.photosModel;

import java.io.Serializable;
import java.util.List;

public class installOrderDetlModel implements Serializable{
  /**
   *安装工单id
   */
  public Integer installOrderId;
  /**
   *车主名称
   */
  public String consumerName;
  /**
   *车牌号码
   */
  public String plateNo;
  /**
   *车辆类型
   */
  public String vehicleType;
  /**
   *车辆颜色
   */
  public String vehicleColor;
  /**
   *车辆品牌
   */
  public String vehicleBrand;
  /**
   *车主信息
   */
  public consumerModel consumer;
  /**
   *设备ids
   */
  public List<Long> deviceIds;
  /**
   *安装位置
   */
  public List<String> installPositions;
  /**
   *vinno
   */
  public String vinNo;
  /**
   * Kept on its own and not derived from deviceIds. The deviceIds and installPositions lists are
   * likewise separate, with nothing here pairing them by index.
   */
  public Integer wireDeviceNum;
  public List<photosModel> photos;
}
