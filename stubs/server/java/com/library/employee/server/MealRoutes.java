// Stand-in for the app's backend server: endpoints of one area of the app (see FakeServer).
package com.library.employee.server;

final class MealRoutes {
    static void register(FakeServer s) {
    }
}
