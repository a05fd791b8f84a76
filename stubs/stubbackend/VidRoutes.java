// Part of the stub backend (see StubServer): FullScreen_vid's API.
package stubbackend;

import java.io.IOException;

class VidRoutes implements StubServer.Route {

    @Override
    public boolean answer(StubServer.Request request) throws IOException {
        return false;
    }
}
