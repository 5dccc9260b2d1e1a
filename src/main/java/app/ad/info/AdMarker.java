package app.ad.info;

//用于标识一个广告对象
public interface AdMarker {
}
