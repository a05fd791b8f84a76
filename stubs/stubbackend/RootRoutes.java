// Part of the stub backend (see StubServer): the root package's video lists (issue 5).
package stubbackend;

import java.io.IOException;

class RootRoutes implements StubServer.Route {

    @Override
    public boolean answer(StubServer.Request request) throws IOException {
        return false;
    }
}
