/*
 * Declares an empty class with no fields or methods.
 */
package cn.seldenor.qunar.client.ui.activity;

public class PassengerAndDriverAty {
}
