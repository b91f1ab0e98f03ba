// Replacement (stubs/) for the native part of com.tzutalin.dlib: hands the pixels to Debian's dlib
// (frontal face detector + 68-point shape predictor loaded from the path the app passes).
// int[] com.tzutalin.dlib.PeopleDet.detect(int[] argb, int w, int h, String model): per face 140 ints [L,T,R,B,x0,y0..x67,y67]
#include <jni.h>
#include <dlib/image_processing/frontal_face_detector.h>
#include <dlib/image_processing/shape_predictor.h>
#include <memory>
#include <mutex>
static std::mutex mu;  // detector and predictor are not thread-safe
static std::unique_ptr<dlib::frontal_face_detector> det;
static std::unique_ptr<dlib::shape_predictor> sp;
static std::string spPath;
extern "C" JNIEXPORT jintArray JNICALL Java_com_tzutalin_dlib_PeopleDet_detect(
        JNIEnv* env, jclass, jintArray argb, jint w, jint h, jstring jpath) {
    if (!argb || !jpath || w <= 0 || h <= 0 || env->GetArrayLength(argb) < (jlong)w * h) {
        env->ThrowNew(env->FindClass("java/lang/IllegalArgumentException"), "bad pixels/size/model path");
        return nullptr;
    }
    const char* c = env->GetStringUTFChars(jpath, nullptr); std::string path(c); env->ReleaseStringUTFChars(jpath, c);
    dlib::array2d<dlib::rgb_pixel> img(h, w);
    jint* px = env->GetIntArrayElements(argb, nullptr);
    for (long y = 0; y < h; ++y) for (long x = 0; x < w; ++x) {
        unsigned p = (unsigned)px[y * w + x];
        img[y][x] = dlib::rgb_pixel((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff);
    }
    env->ReleaseIntArrayElements(argb, px, JNI_ABORT);
    std::vector<jint> out;
    try {
        std::lock_guard<std::mutex> lock(mu);
        if (!det) det.reset(new dlib::frontal_face_detector(dlib::get_frontal_face_detector()));
        if (!sp || spPath != path) {  // cache predictor keyed by path
            std::unique_ptr<dlib::shape_predictor> p(new dlib::shape_predictor);
            dlib::deserialize(path) >> *p; sp = std::move(p); spPath = path;
        }
        for (const dlib::rectangle& r : (*det)(img)) {
            dlib::full_object_detection s = (*sp)(img, r);
            out.insert(out.end(), {(jint)r.left(), (jint)r.top(), (jint)r.right(), (jint)r.bottom()});
            for (unsigned long i = 0; i < s.num_parts(); ++i) { out.push_back(s.part(i).x()); out.push_back(s.part(i).y()); }
        }
    } catch (const std::exception& e) {
        env->ThrowNew(env->FindClass("java/lang/RuntimeException"), (std::string("dlib: ") + e.what()).c_str());
        return nullptr;
    }
    jintArray res = env->NewIntArray((jsize)out.size());
    if (res && !out.empty()) env->SetIntArrayRegion(res, 0, (jsize)out.size(), out.data());
    return res;
}
