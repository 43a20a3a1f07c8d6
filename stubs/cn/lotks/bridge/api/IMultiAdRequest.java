// Stand-in for the QK SDK's ad request.
package cn.lotks.bridge.api;

public interface IMultiAdRequest {
    void invokeADV(LotAdRequestParam param);
}
