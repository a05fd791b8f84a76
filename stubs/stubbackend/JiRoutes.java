// Part of the stub backend (see StubServer): FullScreen_Ji's API.
package stubbackend;

import java.io.IOException;

class JiRoutes implements StubServer.Route {

    @Override
    public boolean answer(StubServer.Request request) throws IOException {
        return false;
    }
}
