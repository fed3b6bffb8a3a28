/*
 * Receives float coordinates as a 2D point, rectangle edges or a 3D point.
 */
package ads.internal;

public interface FloatPointSink {

  void setPosition(float x, float y);

  void setBounds(float left, float top, float right, float bottom);


  void setPosition3D(float x, float y, float z);
}
