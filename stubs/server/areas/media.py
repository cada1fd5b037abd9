# Photos and videos of a teacher (getMediaList, editMedia, batchDelMedia): the "media" list of the
# teacher record, keys as Media.createMedia reads them (id, type 0 photo / 1 video, url, videoUrl,
# content, title, duration in seconds, uploadTime). The files themselves come through /sdk/upload.
from datetime import datetime

from server import LOADERS, METHODS, Fail, fmt, media_json


def load(st, data, now):
    st.media_count = sum(len(t.get('media', [])) for t in st.teachers.values())


LOADERS.append(load)


def m_get_media_list(st, req):
    t = st.teachers.get(req.text('teacherId')) or req.teacher
    try:
        kind = int(req.arg('type', -1))
    except (TypeError, ValueError):
        kind = -1
    rows = [media_json(req, m) for m in t.get('media', []) if kind == -1 or m.get('type', 0) == kind]
    return '', {'mediaList': rows}


def own_media(t, mid):
    for m in t.get('media', []):
        if m['id'] == mid:
            return m
    return None


def m_edit_media(st, req):
    t = req.teacher
    jo = req.arg('media', {})
    if not isinstance(jo, dict):
        raise Fail('参数错误')
    op = req.arg('operateType', -1)
    if op == 1:  # add an uploaded file
        if not jo.get('url') and not jo.get('videoUrl'):
            raise Fail('请先上传文件')
        taken = {x['id'] for x in t.get('media', [])}
        while 'm%d' % (10000 + st.media_count) in taken:
            st.media_count += 1
        m = {'id': 'm%d' % (10000 + st.media_count), 'type': 1 if jo.get('type') == 1 else 0,
             'url': jo.get('url'), 'videoUrl': jo.get('videoUrl'), 'content': jo.get('content'),
             'title': jo.get('title'), 'duration': jo.get('duration', 0),
             'uploadTime': fmt(datetime.now())}
        t.setdefault('media', []).append(m)
        return '上传成功', {'id': m['id']}
    m = own_media(t, str(jo.get('id') or ''))
    if m is None:
        raise Fail('该资料不存在')
    if op == 0:
        t['media'].remove(m)
        return '删除成功', None
    if op == 2:
        for key in ('title', 'content'):
            if key in jo:
                m[key] = jo[key]
        return '修改成功', None
    raise Fail('参数错误')


def m_batch_del_media(st, req):
    t = req.teacher
    rows = req.arg('mediaList', [])
    ids = {str(r.get('id')) for r in rows if isinstance(r, dict)} if isinstance(rows, list) else set()
    if not ids:
        raise Fail('请选择要删除的资料')
    found = [m for m in t.get('media', []) if m['id'] in ids]
    if len(found) != len(ids):
        raise Fail('该资料不存在')
    for m in found:
        t['media'].remove(m)
    return '删除成功', None


METHODS['getMediaList'] = (True, m_get_media_list)
METHODS['editMedia'] = (True, m_edit_media)
METHODS['batchDelMedia'] = (True, m_batch_del_media)
