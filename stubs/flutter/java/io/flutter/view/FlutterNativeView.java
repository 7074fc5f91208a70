// Stand-in for Flutter's io.flutter.view.FlutterNativeView (v1 embedding): no engine, no Dart.
package io.flutter.view;

/** The engine side of a FlutterView. There is no engine here, so it holds nothing. */
public class FlutterNativeView {
}
