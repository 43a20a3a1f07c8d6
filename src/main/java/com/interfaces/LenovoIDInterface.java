/*
 * Defines a Binder interface for reading device identifiers from a remote service, with a Stub
 * that serves calls and a Proxy that makes them. A caller passes the service's IBinder to
 * Stub.getHelper, which returns an in-process implementation if one is attached or else wraps the
 * binder in a Proxy. Each Proxy method writes the shared descriptor token and any string argument
 * into a request Parcel, sends it under one of five transaction codes, and reads the result from
 * the reply. On the serving side, onTransact checks the same token, dispatches by code to the
 * abstract methods and writes the result, so both sides must agree on descriptor, codes and
 * argument order.
 */
package com.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The five abstract methods are the whole contract: Stub subclasses implement them to serve calls,
 * and Proxy implements them by forwarding each one to the remote binder.
 */
public interface LenovoIDInterface extends IInterface {
     /**
      * Abstract because it leaves the five calls to a subclass; it only decodes incoming
      * transactions and turns them into method calls.
      */
     abstract class Stub extends Binder implements LenovoIDInterface {
          @Override
          protected boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags) throws RemoteException {
               // Each case reads arguments in the order the Proxy wrote them and writes a
               // no-exception marker before the result, which is what Parcel.readException on the
               // calling side expects to find first.
               switch (code) {
                    case INTERFACE_TRANSACTION: {
                         // Answers the interface-descriptor query with the same descriptor string
                         // that every other case enforces and that getHelper looks up.
                         reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
                         return true;
                    }
                    case TRANSACTION_getOAID: {
                         // enforceInterface throws SecurityException if the request was not
                         // written with this descriptor token, so a call meant for another
                         // interface is rejected before any method runs.
                         data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                         String _result = this.getOaid();
                         reply.writeNoException();
                         reply.writeString(_result);
                         return true;
                    }
                    case TRANSACTION_getVAID: {
                         data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                         String _result = this.getVaid();
                         reply.writeNoException();
                         reply.writeString(_result);
                         return true;
                    }
                    case TRANSACTION_isSupported: {
                         data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                         boolean _result = this.isSupported();
                         reply.writeNoException();
                         // A boolean travels as an int, 1 for true and 0 for false;
                         // Proxy.isSupported maps any nonzero value back to true.
                         reply.writeInt(_result ? 1 : 0);
                         return true;
                    }
                    case TRANSACTION_getOAIDforDemo: {
                         data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                         java.lang.String _arg0;
                         // The string argument is read right after the token, matching
                         // Proxy.getOaidFor, which writes it in that same position; a null written
                         // there reads back as null.
                         _arg0 = data.readString();
                         String _result = this.getOaidFor(_arg0);
                         reply.writeNoException();
                         reply.writeString(_result);
                         return true;
                    }
                    case TRANSACTION_getVAIDforDemo: {
                         data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                         java.lang.String _arg0;
                         _arg0 = data.readString();
                         String _result = this.getVaidFor(_arg0);
                         reply.writeNoException();
                         reply.writeString(_result);
                         return true;
                    }
                    default: {
                         // Codes not listed here go to Binder's own handling, which covers its
                         // built-in system transactions.
                         return super.onTransact(code, data, reply, flags);
                    }
               }
          }

          /**
           * Returns null for a null binder. queryLocalInterface yields an object only when one was
           * attached under this descriptor in this process, and that object is then used directly
           * with no parceling; otherwise calls go through a new Proxy.
           */
          public static LenovoIDInterface getHelper(IBinder iBinder) {
               if (iBinder == null) {
                    return null;
               }
               IInterface iInterface = iBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
               // The instanceof check means an object attached under this descriptor that does not
               // implement LenovoIDInterface is ignored, and the binder is wrapped in a Proxy
               // instead.
               if (iInterface != null && iInterface instanceof LenovoIDInterface) {
                    return (LenovoIDInterface) iInterface;
               }
               return new Proxy(iBinder);
          }

          /**
           * Transaction codes shared by Stub and Proxy; 1 equals Binder.FIRST_CALL_TRANSACTION, so
           * these are the first five user codes, and the remote service must use the same
           * numbering for each call.
           */
          static final int TRANSACTION_getOAID = 1;
          static final int TRANSACTION_getVAID = 2;
          static final int TRANSACTION_isSupported = 3;
          static final int TRANSACTION_getOAIDforDemo = 4;
          static final int TRANSACTION_getVAIDforDemo = 5;

          /**
           * Client side that turns each interface call into a synchronous transact on the wrapped
           * binder; every method returns null or false instead of throwing when the call fails.
           */
          public static class Proxy implements LenovoIDInterface {
               /**
                * The remote binder every call is sent through; set once in the constructor.
                */
               private IBinder iBinder;

               public Proxy(IBinder iBinder) {
                    this.iBinder = iBinder;
               }
               
               @Override
               public String getOaid() {
                    // parcel carries the request and parcel1 receives the reply; both come from
                    // the shared Parcel pool and go back to it in the finally block, after the
                    // result has already been read out.
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                         parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                         // Flags 0 makes this a two-way call, so transact blocks until the service
                         // has filled parcel1.
                         iBinder.transact(Stub.TRANSACTION_getOAID, parcel, parcel1, 0);
                         // readException rethrows an exception the service wrote into the reply;
                         // that, a RemoteException from transact, and any other Exception are all
                         // caught below, logged and turned into a null return.
                         parcel1.readException();
                         return parcel1.readString();
                    }catch (Exception e){
                         e.printStackTrace();
                    }finally {
                         parcel1.recycle();
                         parcel.recycle();
                    }
                    return null;
               }

                public String getOaidFor(String input) {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                        // The argument is written after the interface token, the order in which
                        // Stub's getOAIDforDemo case reads it back.
                        parcel.writeString(input);
                        iBinder.transact(Stub.TRANSACTION_getOAIDforDemo,parcel,parcel1,0);
                        parcel1.readException();
                        return parcel1.readString();
                    }catch (Exception e){
                        e.printStackTrace();

                    }finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                    return null;
                }

                public String getVaid() {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                        iBinder.transact(Stub.TRANSACTION_getVAID,parcel,parcel1,0);
                        parcel1.readException();
                        return parcel1.readString();
                    }catch (Exception e){
                        e.printStackTrace();

                    }finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                    return null;
                }

                public String getVaidFor(String input) {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                        parcel.writeString(input);
                        iBinder.transact(Stub.TRANSACTION_getVAIDforDemo,parcel,parcel1,0);
                        parcel1.readException();
                        return parcel1.readString();
                    }catch (Exception e){
                        e.printStackTrace();

                    }finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                    return null;
                }

                public boolean isSupported() {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    // Starts false so that every failure path, including any Throwable caught
                    // below, reports the feature as unsupported.
                    boolean supported = false;
                    try {
                        parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                        iBinder.transact(Stub.TRANSACTION_isSupported,parcel,parcel1,0);
                        parcel1.readException();
                        int value = parcel1.readInt();
                        // Example: a reply int of 1 gives true, 0 gives false, and any other
                        // nonzero value also gives true.
                        supported = (value!=0);
                    }catch (Throwable e){
                        // any failure is reported as not supported
                    }finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                    return supported;
                }

               @Override
               public IBinder asBinder() {
                    return null;
               }
          }
     }

     /**
      * Sends a string argument to the service and returns the string it answers with; the Proxy
      * returns null when the call fails.
      */
     String getOaidFor(String input);

     String getOaid();

     String getVaid();

     String getVaidFor(String input);

     boolean isSupported();
}
