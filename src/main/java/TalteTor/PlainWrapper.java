package TalteTor;

class PlainWrapper extends BaseWrapper {
}
