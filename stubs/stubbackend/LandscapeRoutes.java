// Part of the stub backend (see StubServer): LandScape_Video's API.
package stubbackend;

import java.io.IOException;

class LandscapeRoutes implements StubServer.Route {

    @Override
    public boolean answer(StubServer.Request request) throws IOException {
        return false;
    }
}
