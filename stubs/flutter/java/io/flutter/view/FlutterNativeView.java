/*
 * Stand-in for Flutter's io.flutter.view.FlutterNativeView (v1 embedding): no engine, no Dart. The
 * engine side of a FlutterView. There is no engine here, so it holds nothing.
 */
package io.flutter.view;

public class FlutterNativeView {
}
