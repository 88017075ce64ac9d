package com.alibaba.cchannel.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.cchannel.rpc.TcpResponse;

import java.util.List;

/**
 * The binder interface of the channel service (written by hand: there is no .aidl). The service
 * and its callers share one process, so {@link Stub#asInterface(IBinder)} hands back the local
 * object.
 */
public interface IChannelService extends IInterface {

    String getDeviceID() throws RemoteException;

    boolean addTag(String tagName) throws RemoteException;

    boolean removeTag(String tagName) throws RemoteException;

    int getAppId() throws RemoteException;

    void bindAccountWithSID(int platformID, String sid, String account) throws RemoteException;

    void _mappingMaster(int appID, String appKey) throws RemoteException;

    void reconnect(String sid) throws RemoteException;

    TcpResponse request(byte commandType, int appID, String method, String account, byte protocolType, byte[] content)
            throws RemoteException;

    void unbindAccount(String sid, int platformID) throws RemoteException;

    void unregister() throws RemoteException;

    String innerRequest(String method, String content) throws RemoteException;

    void wakeup() throws RemoteException;

    void reportMessage(long messageId, byte statusCode, boolean forceRequest) throws RemoteException;

    void setAcceptTime(int startHour, int startMinute, int endHour, int endMinute) throws RemoteException;

    String getMainPackageName() throws RemoteException;

    List<String> getAttachedApplications() throws RemoteException;

    byte getSDKVersion() throws RemoteException;

    void restart() throws RemoteException;

    boolean isReadyForCommunicate() throws RemoteException;

    /**
     * Base of the service side.
     */
    abstract class Stub extends Binder implements IChannelService {

        private static final String DESCRIPTOR = "com.alibaba.cchannel.core.IChannelService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the service behind the binder, null for null or for a binder of another process
         */
        public static IChannelService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IChannelService ? (IChannelService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
