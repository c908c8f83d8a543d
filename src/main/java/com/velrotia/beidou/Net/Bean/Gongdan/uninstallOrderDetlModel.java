/*
 * Removal details for one vehicle in an uninstall work order: plate, owner, vehicle attributes,
 * device ids with install positions, and photos. Unlike the install detail class, it does not
 * implement Serializable.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import com.velrotia.beidou.Net.Bean.consumerModel;
import com.velrotia.beidou.Net.Bean.observeObjModel;
import com.velrotia.beidou.Net.Bean.photosModel;

import java.util.List;

public class uninstallOrderDetlModel {
  /**
   *拆除工单id
   */
  public Integer uninstallOrderId;
  /**
   *车牌信息
   */
  public String plateNo;

/**
 * 车辆对象
 */
  public observeObjModel observeObj;

  /**
   * Held next to the embedded observeObj; nothing here keeps this id equal to that object's id.
   */
  public Long observeObjId;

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

  public List<photosModel> photos;
  /**
   *车辆类型
   */
  public String vehicleType;
  /**
   *车辆颜色
   */
  public String vehicleColor;
  public String vehicleBrand;

  /**
   *vinno
   */
  public String vinNo;


}
