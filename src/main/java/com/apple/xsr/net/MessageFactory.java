/*
 * Declares the factory methods that build each request; every method returns a RequestMessage,
 * whose interface carries the target controller, timeout, credentials and the body-writing step.
 * Properties can be named by string or by AcpPropertyCode, one or many at a time. Parameters mix
 * primitive and boxed types, and only the firmware update method declares a checked exception.
 */
package com.apple.xsr.net;

import com.apple.net.acp.AcpPropertyCode;
import com.apple.xsr.TestEmail;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public interface MessageFactory {

  RequestMessage newNoOpRequest();

  /**
   * Overloaded: a property may be named by a string or by an AcpPropertyCode constant.
   */
  RequestMessage newGetPropertyRequest(String name);

  RequestMessage newGetPropertyRequest(AcpPropertyCode propertyCode);

  /**
   * Batch forms of the single-property getters, taking an array of names or an array of codes.
   */
  RequestMessage newGetPropertiesRequest(String[] names);

  RequestMessage newGetPropertiesRequest(AcpPropertyCode[] codes);

  RequestMessage newSetPropertyRequest(String name, Object value);

  /**
   * Sets several properties in one request from a Map, where the form above takes a single name
   * and value.
   */
  RequestMessage newSetPropertiesRequest(Map properties);

  RequestMessage newGetStatusRequest();

  RequestMessage newGetControllerPageRequest(Integer pageCode);

  RequestMessage newGetEventLogRequest(Date timestamp);

  RequestMessage newClearEventLogRequest();

  RequestMessage newGetTimeRequest();

  RequestMessage newSetTimeRequest(Date time);

  RequestMessage newGetTemperatureRequest(String sensor);

  RequestMessage newGetDevicePropertiesRequest(String deviceClass, Integer deviceIndex);

  RequestMessage newGetPostResultsRequest();

  RequestMessage newIlluminateRequest(String target, Integer port, String mode);

  RequestMessage newSetDriveCacheControlRequest(int driveIndex, boolean enabled);

  RequestMessage newSetRAIDCacheControlRequest(boolean enabled);

  /**
   * Unlike the neighbouring cache setters, this one takes an int rather than a boolean.
   */
  RequestMessage newSetSynchronizeCacheRequest(int enabled);

  RequestMessage newSlowReadBypassModeControlRequest(boolean enabled);

  RequestMessage newSetRAIDPrefetchSizeRequest(int size);

  RequestMessage newSetFibreChannelSpeedRequest(Integer port, String speedMode);

  RequestMessage newSetFibreChannelTopologyRequest(String topologyMode);

  RequestMessage newSetFibreChannelHardLoopIDEnableRequest(boolean enabled);

  RequestMessage newSetFibreChannelHardLoopIDRequest(Integer loopID);

  RequestMessage newSetFibreChannelLUNMaskEnableRequest(boolean enabled);

  RequestMessage newSetFibreChannelLUNMaskRequest(ArrayList mask);

  RequestMessage newLUNAssignmentRequest(Integer port, Integer wwn, Integer lun);

  RequestMessage newSendEmailRequest(TestEmail testEmail);

  RequestMessage newSystemMonitorResetRequest();

  RequestMessage newJbodMaskEnableRequest(Boolean enabled);

  RequestMessage newFlushRaidControllerNvramRequest();

  RequestMessage newResetControllerNvramRequest();

  RequestMessage newCreateArrayRequest(Integer accountId, String volumeName, Integer[] disks, String mode);

  RequestMessage newDeleteArrayRequest(Integer arrayId);

  RequestMessage newExpandArrayRequest(Integer accountId, Integer diskId);

  RequestMessage newSetSliceSizeRequest(Integer arrayId, Integer slice, Integer size);

  RequestMessage newVerifyCheckDataRequest(Integer arrayId, String mode);

  RequestMessage newRecalculateCheckDataRequest(Integer arrayId, String mode);

  RequestMessage newBackgroundReadWriteScanRequest(int accountId, int mode);

  RequestMessage newSetBackgroundReadWriteScanThresholdRequest(Integer port);

  RequestMessage newDeleteBrokenRaidMemberRequest(int accountId);

  RequestMessage newChangeBrokenRaidIdRequest(int amid1, int amid2);

  RequestMessage newPowerRequest(String action);

  RequestMessage newGetPowerStateRequest();

  RequestMessage newRestartSystemRequest();

  RequestMessage newRestartRaidControllerRequest();

  RequestMessage newClearRaidControllerEventLogRequest();

  RequestMessage newMorseCodeRequest(String statusArray, String diskArray);

  /**
   * Declares FileNotFoundException, which UpdateFirmwareRequest's file-name constructor throws
   * when the file is missing, is not a regular file or can't be read. That constructor also
   * accepts only 0 or 1 for both type and filter.
   */
  RequestMessage newUpdateFirmwareRequest(int type, int filter, String filename)
      throws FileNotFoundException;

  RequestMessage newLedDiagnosticRequest(String action, String type, Integer value);

  RequestMessage newDiskDiagnosticRequest(Integer diskId, String mode, String direction,
      Integer interval, Integer count);

  RequestMessage newControllerCacheDiagnosticRequest(String test, Integer param1);

  RequestMessage newFibreChannelDiagnosticRequest(String test, Integer param1);

  RequestMessage newSerialInterfaceDiagnosticRequest(Integer append, Integer param1, String test,
      Integer param2);

  RequestMessage newWriteSignatureRequest(Integer diskIndex, String unused);

  RequestMessage newReadSignatureRequest(Integer redundancy, Integer diskIndex);

}
