/*
 * Holds one recognized region. It keeps the polygon corner points in the order they are added, a
 * confidence score, a text label and a list of class indexes, with setters for the scalar fields.
 */
package com.baidu.paddle.lite.demo.ocr;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
* det识别结果的封装
 */
public class OcrResultModel {
  private List<Point> points = new ArrayList<Point>();
  private float confidence;
  private String label;
  private List<Integer> classIndexes = new ArrayList<>();

  public OcrResultModel() {
  }

  public void addPoint(int x, int y) {
    Point point = new Point(x, y);
    points.add(point);
  }

  public void addClassIndex(int index){
    classIndexes.add(index);
  }

  public float getConfidence() {
    return confidence;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Returns the live list, so changes made by the caller alter this model.
   */
  public List<Point> getPoints() {
    return points;
  }

  public List<Integer> getClassIndexes(){ return  classIndexes; }

  public void setConfidence(float confidence) {
    this.confidence = confidence;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}
